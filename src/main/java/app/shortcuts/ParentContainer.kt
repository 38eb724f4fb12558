package app.shortcuts

/** What holds launcher items: the home screen's list, or the store for the records it reads. */
interface ParentContainer
