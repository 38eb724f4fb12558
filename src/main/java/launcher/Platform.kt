package launcher

import android.os.Build

object Platform {
    @JvmField val IS_AT_LEAST_M = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
