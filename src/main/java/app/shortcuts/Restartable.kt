package app.shortcuts

/** A worker whose work starts anew each time its part starts, and keeps running across stops. */
interface Restartable
