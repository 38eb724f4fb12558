package app.shortcuts

import java.text.Normalizer

/**
 * The section an item sorts under in the app list: the first letter of its label without accents,
 * upper case, or "#" (before the letters) for a label that starts with anything else.
 */
class Title(label: String) : Comparable<Title> {
    @JvmField
    val section: String = Normalizer.normalize(label.trim(), Normalizer.Form.NFD).firstOrNull()
        ?.takeIf { it.isLetter() }?.uppercase() ?: "#"

    override fun compareTo(other: Title) = section.compareTo(other.section)

    override fun toString() = section
}
