package app.shortcuts

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The app theme's colours, as a value that rows observe. */
class ThemeManager(context: Context) {
    val liveData: LiveData<ThemeColors> = MutableLiveData(ThemeColors.of(context))

    val theme: ThemeColors
        get() = liveData.value!!
}
