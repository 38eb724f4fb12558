package app.shortcuts

/** The weather's saved location. */
class SavedLocation(val latitude: Float, val longitude: Float)
