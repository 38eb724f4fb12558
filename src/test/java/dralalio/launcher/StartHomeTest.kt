/*
 * Starts HomeActivity under Robolectric as a smoke test: its only checks are that the application
 * is LauncherApplication and that the drawn PNG is not empty.
 */
package dralalio.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the program: HomeActivity through LauncherApplication, under Robolectric. Prints the home
 * screen's views and texts and draws it to app/target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHomeTest {
    @Test
    fun startHome() {
        assertTrue(RuntimeEnvironment.getApplication() is LauncherApplication)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = activity.window.decorView
        print(root, "")
        // Dialogs have their own windows, outside the activity's decor view, so they are printed
        // separately and are not in the drawing.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { print(it.window!!.decorView, "dialog: ") }
        // Sized from the laid-out root, and createBitmap throws if either side is zero; the NATIVE
        // graphics mode is what makes draw put real pixels into it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path, so it lands under the directory the tests run in.
        val file = File("target/home.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("home screen drawn to ${file.absolutePath}")
        assertTrue(file.length() > 0)
    }

    private fun print(view: View, indent: String) {
        // Ids of zero or less, such as View.NO_ID, are skipped, and runCatching covers ids with no
        // resource entry, for which getResourceEntryName throws.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
