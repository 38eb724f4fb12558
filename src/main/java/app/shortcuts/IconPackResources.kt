package app.shortcuts

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import org.xmlpull.v1.XmlPullParser

/** An icon pack's resources: its appfilter maps app components to its drawables. */
class IconPackResources(@JvmField val context: Context, @JvmField val resources: Resources, @JvmField val packageName: String) {
    /** The appfilter's drawable names by component ("ComponentInfo{package/class}"), read once; the first item of a component counts. */
    private val filter: Map<String, String> by lazy {
        val map = HashMap<String, String>()
        val id = resources.getIdentifier("appfilter", "xml", packageName)
        if (id != 0) resources.getXml(id).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") {
                    map.putIfAbsent(parser.getAttributeValue(null, "component") ?: continue, parser.getAttributeValue(null, "drawable") ?: continue)
                }
            }
        }
        map
    }

    private fun drawable(component: ComponentKey) = filter["ComponentInfo{${component.packageName}/${component.className}}"]

    /** Whether the pack has an icon for [component]. */
    fun has(component: ComponentKey) = drawable(component) != null

    /** The pack's icon for [component], null when its appfilter has none. */
    fun icon(component: ComponentKey): Drawable? {
        val id = drawable(component)?.let { resources.getIdentifier(it, "drawable", packageName) } ?: 0
        return if (id == 0) null else resources.getDrawable(id, null)
    }
}
