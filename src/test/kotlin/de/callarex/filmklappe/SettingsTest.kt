/*
 * Drives the settings screen of MainActivity under Robolectric and checks that each preference
 * change reaches both the stored preferences file and the slate. A test first touches `activity`,
 * which runs Robo.start. It then opens PreferencesFragment through the settings button and changes
 * a preference. Often it goes back so the slate is showing again. It then asserts on views or on
 * Robo.prefs(). The backup test needs no activity: it builds the BackupAgent and reads the
 * dispatcher's private helper fields by reflection.
 */
package de.callarex.filmklappe

import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Robo.start runs on first access. JUnit makes a new instance for each test, so each test gets
     * its own activity, with the database and view model singletons reset.
     */
    private val activity by lazy { Robo.start(MainActivity::class.java).get() }

    /**
     * Idling lets the fragment transaction started by the click commit. The search then walks
     * nested child managers, and the !! fails the test if no PreferencesFragment was shown.
     */
    private fun settings(): PreferencesFragment {
        activity.findViewById<View>(R.id.settings).performClick()
        Robo.idle()
        return Robo.fragment(activity, PreferencesFragment::class.java)!!
    }

    private fun PreferencesFragment.pref(key: String) = findPreference<Preference>(key)!!

    /**
     * Applies a choice the way the list dialog does: the value is stored only if
     * callChangeListener accepts it, so a rejected value leaves the preference and the file
     * unchanged.
     */
    private fun PreferencesFragment.choose(key: String, value: String) {
        (pref(key) as ListPreference).apply { if (callChangeListener(value)) this.value = value }
    }

    /**
     * Going through the dispatcher runs any back callback the fragment registered; idling lets the
     * pop finish so the slate's views are current again.
     */
    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        Robo.idle()
    }

    /**
     * Idling 1100 ms of looper time lets work the clap posts with a delay up to that long run
     * before the test asserts.
     */
    private fun clap() {
        activity.findViewById<View>(R.id.slate_top).performClick()
        Robo.idle(1100)
    }

    @Test
    fun theSettingsScreenHoldsEveryPreference() {
        val screen = settings().preferenceScreen
        val keys = (0 until screen.preferenceCount).map { screen.getPreference(it).key }
        // Top-level keys in screen order; adding, removing or moving a preference changes this
        // list.
        assertEquals(listOf("orientation", "alphanumeric", "autoinc", "softsticks", "volume", "keepon", "audio", "video", "tod", "shotlog", "autosave", "trigger", "pro"), keys)
        // Index 12 is "pro", which stays hidden without the pro flags set.
        assertFalse(screen.getPreference(12).isVisible)
    }

    @Test
    fun switchesEnableTheirDependents() {
        val fragment = settings()
        // Defaults: autoinc is enabled while alphanumeric is off, and volume is disabled while
        // softsticks is off.
        assertTrue(fragment.pref("autoinc").isEnabled)
        assertFalse(fragment.pref("volume").isEnabled)
        // Each click toggles the switch, so the second click restores the default and autoinc with
        // it.
        fragment.pref("alphanumeric").performClick()
        assertFalse(fragment.pref("autoinc").isEnabled)
        fragment.pref("alphanumeric").performClick()
        assertTrue(fragment.pref("autoinc").isEnabled)
        fragment.pref("softsticks").performClick()
        assertTrue(fragment.pref("volume").isEnabled)
        // The toggle is persisted to the same file Robo.prefs() opens.
        assertTrue(Robo.prefs().getBoolean("softsticks", false))
    }

    @Test
    fun portraitSetsTheOrientation() {
        settings().choose("orientation", "portrait")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals("portrait", Robo.prefs().getString("orientation", null))
    }

    @Test
    fun autosaveOffShowsTheManualSaveButton() {
        // One click flips autosave from its default of on to off.
        settings().pref("autosave").performClick()
        back()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.manualsave).visibility)
    }

    @Test
    fun rgbVideoSignalGivesStripesAndBackgrounds() {
        settings().choose("video", "rgb")
        back()
        // createdFromResId tells which resource the top stick's drawable was loaded from.
        assertEquals(R.drawable.ic_stripes_rgb, shadowOf(activity.findViewById<ImageView>(R.id.slate_top).drawable).createdFromResId)
        clap()
        assertEquals(activity.getColor(R.color.colorRed), (activity.findViewById<EditText>(R.id.scene).background as ColorDrawable).color)
        assertEquals(activity.getColor(R.color.colorBlue), (activity.findViewById<EditText>(R.id.take).background as ColorDrawable).color)
    }

    @Test
    fun timeOfDayShowsTheClapsClockTime() {
        // The tod entry value is the string resource itself, so the choice is resolved through the
        // same resource the app reads.
        settings().choose("tod", activity.getString(R.string.tod))
        back()
        clap()
        // Only the hh:mm:ss shape is checked, since the clock time differs on each run.
        assertTrue(activity.findViewById<TextView>(R.id.countdown).text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun theProPreferenceShowsOnlyWithPro() {
        // Both flags are committed before the screen is opened, so the screen reads them when it
        // is built.
        Robo.prefs().edit().putBoolean(MainViewModel.PRO_KEY, true).putBoolean(MainViewModel.DEV_SUPP, true).commit()
        val pro = settings().pref("pro")
        assertTrue(pro.isVisible)
        assertEquals(activity.getString(R.string.dev_support), pro.summary)
    }

    @Test
    fun backupCoversTheAppsPreferencesFile() {
        val agent = Robolectric.buildBackupAgent(BackupAgent::class.java).create().get()
        // mHelpers and mPrefGroups are private fields of the backup dispatcher and its preferences
        // helper, so their names must match the framework's fields or the lookup throws.
        val helpers = agent.dispatcher.javaClass.getDeclaredField("mHelpers").apply { isAccessible = true }.get(agent.dispatcher) as Map<*, *>
        val helper = helpers[BackupAgent.PREFS_BACKUP_KEY]!!
        val files = helper.javaClass.getDeclaredField("mPrefGroups").apply { isAccessible = true }.get(helper) as Array<*>
        // Exactly one preference group is backed up, and it has the same name Robo.prefs() opens.
        assertEquals(listOf(Robo.app.packageName + MainViewModel.PREFERENCES_KEY), files.toList())
    }
}
