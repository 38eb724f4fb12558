/*
 * Tests a dialog that HomeActivity shows on start, found by its open button, and what dlg records
 * for the activity. Either button marks the dialog answered and dismisses it; only the open button
 * starts an activity, and once the dialog is answered dlg.show gives null.
 */
package com.teltavel

import android.app.Dialog
import android.content.Context
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DlgTest {
    private fun start(): Pair<HomeActivity, Dialog> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Searches every dialog shown so far, so other dialogs shown at start don't get in the
        // way.
        val dialog = ShadowDialog.getShownDialogs().first { it.findViewById<android.view.View>(R.id.dlg_button_open) != null }
        assertTrue(dialog.isShowing)
        assertFalse(dlg.answered(activity))
        return activity to dialog
    }

    @Test
    fun openButtonRecordsRequestsItsActivityAndDismisses() {
        val (activity, dialog) = start()
        dialog.findViewById<android.view.View>(R.id.dlg_button_open).performClick()
        assertTrue(dlg.answered(activity))
        assertNotNull(shadowOf(activity).nextStartedActivity)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun closeButtonRecordsAndDismissesAndTheDialogStaysAnswered() {
        val (activity, dialog) = start()
        dialog.findViewById<android.view.View>(R.id.dlg_button_close).performClick()
        assertTrue(dlg.answered(activity))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(dialog.isShowing)
        assertNull(dlg.show(activity as Context))
    }
}
