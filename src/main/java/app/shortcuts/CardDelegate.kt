package app.shortcuts

import androidx.cardview.widget.CardView

/** A card whose shadow [ViewUtils] sets: AndroidX's CardView, with a [CardBackground]. */
typealias CardDelegate = CardView
