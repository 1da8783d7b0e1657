/*
 * Signs a rider in against the backend replacement and opens AdditionalOptionsActivity. A tap on
 * its comment field must open EditTextBottomSheetDialog under "ACTIVITY_DIALOG_TAG", and text
 * saved from the sheet must end up in the comment. The sheet's input is set directly instead of
 * being typed.
 */
package com.priravik.feature.dialog.ui

import backend.BackendHook
import com.google.android.material.textfield.TextInputEditText
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.AppStart
import com.priravik.priravik.RiderSession
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.AllowHttpFlag
import unnamed.DebugSettings
import unnamed.OptionsFooterBinding

/** The edit-text sheet where the order's details screen opens it: a tap on the comment opens it, its saved text becomes the comment. */
@RunWith(RobolectricTestRunner::class)
class EditTextBottomSheetDialogTest {
    /**
     * The initializer runs when the runner creates the test instance inside Robolectric's
     * environment, so the application already exists at that point.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppStart.installProviders(app)
        // The server that pointApp returns goes straight to signIn and is not kept.
        RiderSession.signIn(app, BackendHook.pointApp(app), "+79001234514")
    }

    @After
    fun clearFlag() = DebugSettings.set(AllowHttpFlag, null)

    @Test
    fun commentIsEditedInTheSheet() {
        val screen = Robolectric.buildActivity(AdditionalOptionsActivity::class.java).setup().get()
        settle()
        // The activity's content binding is the options footer layout here, which holds the
        // comment field.
        val comment = (screen.binding.content as OptionsFooterBinding).comment
        comment.performClick()
        settle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("ACTIVITY_DIALOG_TAG") as EditTextBottomSheetDialog
        assertTrue(sheet.isAdded)
        (sheet.binding.etText as TextInputEditText).setText("Ring the bell")
        (sheet.binding.bAction as TextAccentButton).clickSection(0)
        settle()
        assertEquals("Ring the bell", comment.text.toString())
    }

    /**
     * Twenty rounds of 100 ms, twice the settling in AlertDialogFragmentTest, followed by a final
     * idle to run what the rounds posted.
     */
    private fun settle() {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        ShadowLooper.idleMainLooper()
    }
}
