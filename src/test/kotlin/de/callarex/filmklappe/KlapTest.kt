/*
 * Drives the older slate, KlapActivity, under Robolectric. Slate contents live in the "save"
 * preferences file, and settings live in the default preferences. Settings are fed back by calling
 * the activity's result handler directly under request 265 with SettingsActivity's codes. The
 * tests cover restoring on open, label and countdown dialogs, the clap with colours and sound,
 * swipe counting, flag icons, save, load and reset, the purchase path, numeric stripping and the
 * alpha switch. The last test exercises SettingsActivity on its own.
 */
package de.callarex.filmklappe

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.vending.billing.UnpaidBillingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class KlapTest {
    /**
     * Lazy, so preferences written earlier in a test are what the activity reads when it starts.
     */
    private val activity by lazy { Robo.start(KlapActivity::class.java).get() }
    /**
     * The file KlapActivity keeps the slate in; mode 0 is private.
     */
    private val save get() = Robo.app.getSharedPreferences("save", 0)
    private val settings get() = PreferenceManager.getDefaultSharedPreferences(Robo.app)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) { activity.findViewById<View>(id).performClick(); Robo.idle() }
    private fun type(id: Int, value: String) { activity.findViewById<EditText>(id).setText(value); Robo.idle() }
    private fun icon(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId
    private fun background(id: Int) = (activity.findViewById<View>(id).background as ColorDrawable).color
    /**
     * Calls the result handler directly with code, as if SettingsActivity had finished with it,
     * then idles.
     */
    private fun settingsResult(code: Int) { shadowOf(activity).callOnActivityResult(265, code, null); Robo.idle() }

    @Test
    fun opensWithTheSlateSavedInTheSavePreferences() {
        // Written before the activity starts; drei 5 shows as "05.000" and mos 1 selects the mos
        // icon.
        save.edit().putString("szene", "SZ").putString("titel", "My film").putInt("mos", 1).putInt("drei", 5).commit()
        assertEquals(listOf("SZ", "My film", "05.000"), listOf(text(R.id.szene), text(R.id.titelT), text(R.id.drei)))
        assertEquals(R.drawable.mos, icon(R.id.mos))
    }

    @Test
    fun labelAndCountdownDialogs() {
        click(R.id.szene)
        Robo.answer("bild")
        assertEquals("BILD", text(R.id.szene))
        // The label is saved as soon as the dialog is answered.
        assertEquals("BILD", save.getString("szene", null))
        click(R.id.drei)
        Robo.answer("5")
        assertEquals("05.000", text(R.id.drei))
        click(R.id.drei)
        Robo.answer("")
        assertEquals("00.000", text(R.id.drei))
        // An empty answer stores 0, not the default of 3.
        assertEquals(0, save.getInt("drei", 3))
        click(R.id.fpsT)
        Robo.answer("Fps 25")
        // A freshly started activity shows the fps text, so the text was persisted.
        assertEquals("Fps 25", Robo.start(KlapActivity::class.java).get().findViewById<TextView>(R.id.fpsT).text.toString())
    }

    @Test
    fun aTapClapsWithTheClockColoursAndSoundAndTheNextTapCountsTheTakeUp() {
        // Settings "video" and "audio" are both "1" for this clap.
        settings.edit().putString("video", "1").putString("audio", "1").commit()
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects every MediaPlayer created from here on, to check which sounds were played.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        type(R.id.editText3, "7")
        click(R.id.klap)
        // The clap button is disabled while the countdown runs.
        assertFalse(activity.findViewById<View>(R.id.klap).isEnabled)
        // Past the countdown, which a later line shows resets to 03.000.
        Robo.idle(3100)
        // The countdown field now shows a running clock in the form 00:00:00.
        assertTrue(text(R.id.drei), text(R.id.drei).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt()), listOf(R.id.editText1, R.id.editText2, R.id.editText3).map(::background))
        // Exactly one player was created, from R.raw.khz.
        assertEquals(listOf(R.raw.khz), players.map { it.sourceResId })
        click(R.id.klap)
        // The second tap counts take 7 up to 8, resets the countdown and resets the first field's
        // background.
        assertEquals("8", text(R.id.editText3))
        assertEquals("03.000", text(R.id.drei))
        assertEquals(0xFF000000.toInt(), background(R.id.editText1))
    }

    @Test
    fun swipesCountTheSceneUpAndDown() {
        val scene = activity.findViewById<EditText>(R.id.editText1)
        Robo.swipe(scene, up = true)
        assertEquals("1", text(R.id.editText1))
        Robo.swipe(scene, up = false)
        Robo.swipe(scene, up = false)
        // From 1, two downward swipes end at "0", so counting down stops at zero.
        assertEquals("0", text(R.id.editText1))
    }

    @Test
    fun aFlagTapCyclesItsIcon() {
        val icons = (1..3).map { click(R.id.dnd); icon(R.id.dnd) }
        // Three taps cycle through night, dawn and day.
        assertEquals(listOf(R.drawable.night, R.drawable.dawn, R.drawable.day), icons)
        click(R.id.inex)
        assertEquals(R.drawable.ex, icon(R.id.inex))
    }

    @Test
    fun settingsResultsSaveLoadAndReset() {
        type(R.id.titelT, "Film")
        // Code 8 saves "Film", 11 loads it back over "Other", and 14 empties the title and the
        // scene.
        settingsResult(8)
        type(R.id.titelT, "Other")
        settingsResult(11)
        assertEquals("Film", text(R.id.titelT))
        type(R.id.editText1, "4")
        settingsResult(14)
        assertEquals(listOf("", ""), listOf(text(R.id.titelT), text(R.id.editText1)))
    }

    @Test
    fun theSupportPurchaseGoesThroughTheUnpaidStandIn() {
        settingsResult(5)
        assertEquals(UnpaidBillingService.PURCHASE_ACTION, shadowOf(activity).nextStartedActivity.action)
        // A cancelled purchase with response 1 leaves "nev" true.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, Intent().putExtra("RESPONSE_CODE", 1))
        assertTrue(save.getBoolean("nev", true))
    }

    @Test
    fun numericModeStripsLettersAfterTheSettings() {
        type(R.id.editText1, "12A")
        type(R.id.editText3, "b3")
        // Code 0 is no action, yet the letters are still stripped from "12A" and "b3".
        settingsResult(0)
        assertEquals(listOf("12", "3"), listOf(text(R.id.editText1), text(R.id.editText3)))
    }

    @Test
    fun theAlphaSwitchTurnsAutoOffAndReopensTheSettings() {
        settings.edit().putBoolean("alpha", true).commit()
        // With alpha on, code 9 switches "auto" off and starts SettingsActivity again.
        settingsResult(9)
        assertFalse(settings.getBoolean("auto", true))
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsActivityFinishesWithTheActionsResults() {
        // Checks that the settings screen offers each of these keys.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        @Suppress("DEPRECATION")
        assertTrue(listOf("time", "video", "audio", "auto", "alpha", "keep", "rotation", "date").all { screen.findPreference(it) != null })
        @Suppress("DEPRECATION")
        screen.onPreferenceTreeClick(screen.preferenceScreen, screen.findPreference("save"))
        // Clicking "save" finishes with 8.
        assertEquals(8, shadowOf(screen).resultCode)
        val alpha = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        @Suppress("DEPRECATION")
        alpha.findPreference("alpha").onPreferenceChangeListener.onPreferenceChange(alpha.findPreference("alpha"), true)
        // Changing alpha finishes the screen with 9.
        assertEquals(9, shadowOf(alpha).resultCode)
        assertTrue(alpha.isFinishing)
    }
}
