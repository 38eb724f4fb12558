package app.shortcuts

/** The app's scheduler, handed to the parts that need one; none of its members is called yet. */
class Scheduler
