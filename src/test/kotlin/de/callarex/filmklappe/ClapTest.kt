/*
 * Drives MainActivity's slate screen under Robolectric through its views, preferences and
 * database. The activity starts lazily on first use, so a test that writes preferences first has
 * them read at startup. Database writes are checked by polling with Robo.waitFor, and view changes
 * are checked after Robo.idle has run posted work. The tests cover saving, clearing, label and
 * date dialogs, the clap and reset cycle, take counting by swipe, the volume-key trigger and
 * auto-increment.
 */
package de.callarex.filmklappe

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClapTest {
    /**
     * Lazy, so the activity starts at the first reference inside a test, after any preference
     * writes that come before it.
     */
    private val controller by lazy { Robo.start(MainActivity::class.java) }
    private val activity by lazy { controller.get() }
    private fun edit(id: Int) = activity.findViewById<EditText>(id)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Idling after setText lets text watchers and posted work finish before the next assertion.
     */
    private fun type(id: Int, value: String) { edit(id).setText(value); Robo.idle() }

    @Test
    fun titleDoneCreatesTheProjectAndStopSavesItsDetails() {
        Robo.title(activity, "Doc")
        // Polled because the row is written off the main thread; the key is the title's hashCode.
        Robo.waitFor { Robo.rows("SELECT hashid, filmtitle FROM filmprojects") == listOf("${"Doc".hashCode()}|Doc") }
        type(R.id.scene, "4")
        type(R.id.fps, "25")
        // Stopping the activity saves the slate; take reads "1", so that is the starting take.
        controller.pause().stop()
        Robo.waitFor { Robo.rows("SELECT scene, take, fps FROM filmprojects") == listOf("4|1|25") }
    }

    @Test
    fun withAutosaveOffTheManualSaveButtonSaves() {
        Robo.prefs().edit().putBoolean("autosave", false).commit()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.manualsave).visibility)
        Robo.title(activity, "Doc")
        type(R.id.lens, "50mm")
        // Gives any background write time to land, so that the empty table shows autosave really
        // is off.
        Thread.sleep(200)
        assertEquals(listOf<String>(), Robo.rows("SELECT * FROM filmprojects"))
        activity.findViewById<View>(R.id.manualsave).performClick()
        Robo.waitFor { Robo.rows("SELECT filmtitle, lens FROM filmprojects") == listOf("Doc|50mm") }
    }

    @Test
    fun clearSavesThenEmptiesTheFields() {
        Robo.title(activity, "Doc")
        type(R.id.shot, "3")
        type(R.id.notesText, "wide")
        activity.findViewById<View>(R.id.clear).performClick()
        Robo.waitFor { Robo.rows("SELECT shot FROM filmprojects") == listOf("3") }
        // The shot was saved as "3" before the fields were emptied, so clearing saves first.
        assertEquals(listOf("", "", "", ""), listOf(R.id.filmTitle, R.id.shot, R.id.take, R.id.notesText).map(::text))
    }

    @Test
    fun labelDialogAndSymbolsChangeTheSlate() {
        activity.findViewById<View>(R.id.sceneLabel).performClick()
        // The typed label "Bild" is shown as "BILD".
        Robo.answer("Bild")
        assertEquals("BILD", text(R.id.sceneLabel))
        val sound = activity.findViewById<ImageView>(R.id.sound)
        sound.performClick()
        assertEquals(R.drawable.ic_soundoff, shadowOf(sound.drawable).createdFromResId)
        val daynight = activity.findViewById<ImageView>(R.id.daynight)
        // Two taps from the starting symbol reach dawn.
        repeat(2) { daynight.performClick() }
        assertEquals(R.drawable.ic_dawn, shadowOf(daynight.drawable).createdFromResId)
    }

    @Test
    fun countdownAndDateFormatDialogs() {
        activity.findViewById<View>(R.id.countdown).performClick()
        Robo.answer("2.5")
        // "2.5" shows as "2.500"; both an empty answer and a lone "." leave or reset it to
        // "1.000".
        assertEquals("2.500", text(R.id.countdown))
        activity.findViewById<View>(R.id.countdown).performClick()
        Robo.answer("")
        assertEquals("1.000", text(R.id.countdown))
        activity.findViewById<View>(R.id.countdown).performClick()
        Robo.answer(".")
        assertEquals("1.000", text(R.id.countdown))
        activity.findViewById<View>(R.id.datumLabel).performClick()
        Robo.answer("yyyy")
        assertEquals(java.time.Year.now().toString(), text(R.id.datumLabel))
        activity.findViewById<View>(R.id.datumLabel).performClick()
        Robo.answer("  ")
        // A blank pattern stores the default "dd.MM.yyyy".
        assertEquals("dd.MM.yyyy", Robo.prefs().getString(MainViewModel.DATEFORMAT_KEY, null))
    }

    @Test
    fun clapShowsElapsedTimeAndResetCountsTheTakeUp() {
        type(R.id.take, "7")
        activity.findViewById<View>(R.id.slate_top).performClick()
        val reset = activity.findViewById<View>(R.id.resetClick)
        assertEquals(View.VISIBLE, reset.visibility)
        // Past the 1.000 second countdown, so the clap has fired.
        Robo.idle(2100)
        assertTrue(activity.findViewById<View>(R.id.parent).background is android.graphics.drawable.TransitionDrawable)
        // Every audio signal name must exist as an asset under raw/, because openFd throws for a
        // missing one.
        activity.resources.getStringArray(R.array.audiosignalvalues).forEach { activity.assets.openFd("raw/$it") }
        // After the clap, the countdown field shows elapsed time as two digits, a colon and two
        // digits.
        assertTrue(text(R.id.countdown), text(R.id.countdown).matches(Regex("\\d\\d:\\d\\d")))
        reset.performClick()
        Robo.idle()
        assertEquals(View.GONE, reset.visibility)
        // Reset counts take 7 up to 8 and puts the countdown back to 1.000.
        assertEquals("8", text(R.id.take))
        assertEquals("1.000", text(R.id.countdown))
    }

    @Test
    fun swipeUpCountsTheTakeUp() {
        // An empty take becomes "1", and "7" becomes "8".
        Robo.swipe(edit(R.id.take), up = true)
        assertEquals("1", text(R.id.take))
        type(R.id.take, "7")
        Robo.swipe(edit(R.id.take), up = true)
        assertEquals("8", text(R.id.take))
    }

    @Test
    fun volumeKeyStartsAClapWithTheTriggerOn() {
        Robo.prefs().edit().putBoolean("trigger", true).commit()
        // Goes through MainActivity.onKeyDown, which broadcasts the trigger only when the remote
        // setting is on.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        Robo.idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.resetClick).visibility)
    }

    @Test
    fun volumeKeyIsLeftAloneWithTheTriggerOff() {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        Robo.idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.resetClick).visibility)
    }

    @Test
    fun takeCountsUpOnlyInNumericModeWithAutoIncrementOn() {
        val model = androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel::class.java)
        type(R.id.take, "7")
        Robo.prefs().edit().putBoolean("autoinc", false).commit()
        // With autoinc off, nothing changes; with alphanumeric on, nothing changes either; only
        // autoinc on and alphanumeric off give 7 to 8.
        model.autoInc(activity); Robo.idle()
        assertEquals("7", text(R.id.take))
        Robo.prefs().edit().putBoolean("autoinc", true).putBoolean("alphanumeric", true).commit()
        model.autoInc(activity); Robo.idle()
        assertEquals("7", text(R.id.take))
        Robo.prefs().edit().putBoolean("alphanumeric", false).commit()
        model.autoInc(activity); Robo.idle()
        assertEquals("8", text(R.id.take))
    }

    @Test
    fun newSceneOrShotRestartsTheTakeButClearingDoesNot() {
        type(R.id.take, "5")
        type(R.id.scene, "2")
        // A new, non-empty scene or shot restarts the take at "1"; emptying the shot leaves "5".
        assertEquals("1", text(R.id.take))
        type(R.id.take, "5")
        type(R.id.shot, "")
        assertEquals("5", text(R.id.take))
        type(R.id.shot, "B")
        assertEquals("1", text(R.id.take))
    }

    @Test
    fun invalidStoredDatePatternFallsBackToTheDefault() {
        Robo.prefs().edit().putString(MainViewModel.DATEFORMAT_KEY, "qq").commit()
        // "qq" is no valid SimpleDateFormat pattern, so the label falls back to "dd.MM.yyyy" and
        // that default is stored again.
        assertEquals(java.text.SimpleDateFormat("dd.MM.yyyy").format(java.util.Date()), text(R.id.datumLabel))
        assertEquals("dd.MM.yyyy", Robo.prefs().getString(MainViewModel.DATEFORMAT_KEY, null))
    }
}
