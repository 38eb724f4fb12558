package app.shortcuts

import android.content.Context
import android.os.UserHandle
import android.os.UserManager

/** An app component of one user: the activity an item starts, or a shortcut's app and target class. */
data class ComponentKey(@JvmField val packageName: String, @JvmField val className: String, @JvmField val user: UserHandle?) {
    /** The serial number of [user], as the store keeps it; 0 without a user. */
    fun userSerial(context: Context): Long = user?.let { context.getSystemService(UserManager::class.java)!!.getSerialNumberForUser(it) } ?: 0
}
