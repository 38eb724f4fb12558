package app.shortcuts

import android.content.Context
import android.graphics.drawable.DrawableWrapper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A drawable resource in a copy of its own, so that [setTint] colours this copy only. */
class TintedDrawable(context: Context, @DrawableRes resId: Int) :
    DrawableWrapper(ContextCompat.getDrawable(context, resId)!!.mutate())
