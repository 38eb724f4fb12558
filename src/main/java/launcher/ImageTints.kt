package launcher

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

object ImageTints {
    @JvmStatic
    fun setTint(view: ImageView, tint: ColorStateList?) = ImageViewCompat.setImageTintList(view, tint)
}
