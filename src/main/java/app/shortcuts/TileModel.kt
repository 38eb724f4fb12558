package app.shortcuts

/** What a tile shows. */
interface TileModel {
    val title: CharSequence
}
