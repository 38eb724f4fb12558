package app.shortcuts

/** The app's scheduler, handed to the parts that need one; it has no members. */
class Scheduler
