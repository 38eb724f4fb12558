package launcher

import android.os.UserHandle

/** The set of apps the launcher sees. */
object AppRegistry {
    /** The [packages] of [user] became [available] or unavailable, e.g. as their storage was mounted or removed. */
    class Change(@JvmField val packages: List<String>, @JvmField val user: UserHandle, @JvmField val available: Boolean)
}
