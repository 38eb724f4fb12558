package launcher

import android.os.UserHandle

/** An app of one user, as app changes and notifications name it. */
data class AppKey(@JvmField val packageName: String, @JvmField val user: UserHandle)
