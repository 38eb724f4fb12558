package app.shortcuts

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import org.xmlpull.v1.XmlPullParser

/** An icon pack's resources: its appfilter maps app components to its drawables. */
class IconPackResources(@JvmField val context: Context, @JvmField val resources: Resources, @JvmField val packageName: String) {
    /** The pack's icon for [component], null when its appfilter has none. */
    fun icon(component: ComponentKey): Drawable? {
        val filter = resources.getIdentifier("appfilter", "xml", packageName)
        if (filter == 0) return null
        val wanted = "ComponentInfo{${component.packageName}/${component.className}}"
        val parser = resources.getXml(filter)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item" && parser.getAttributeValue(null, "component") == wanted) {
                val id = resources.getIdentifier(parser.getAttributeValue(null, "drawable"), "drawable", packageName)
                return if (id == 0) null else resources.getDrawable(id, null)
            }
        }
        return null
    }
}
