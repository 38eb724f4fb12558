package launcher

import com.google.android.material.slider.Slider

/** The slider's value is the widget's new size. */
class ResizeChangeListener(private val dialog: NotificationDialog, private val resizer: WidgetResizer) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) = resizer.resize(value)
}
