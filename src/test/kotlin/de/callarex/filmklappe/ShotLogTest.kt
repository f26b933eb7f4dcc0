/*
 * Tests the shot log flow: writing a log after a clap, editing and deleting it in the InputSheet,
 * and setting its duration through the DurationSheet. It also covers listing logs on
 * shotlogsFragment, exporting them to an xlsx file that is offered for sharing, and going back to
 * the slate. Logs are tied to the project "Doc" through hashid, which the assertions show the app
 * stores as filmhashid. Database writes run off the main thread, so the tests poll with
 * Robo.waitFor instead of asserting after a single idle.
 */
package de.callarex.filmklappe

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.maxkeppeler.sheets.core.views.SheetsDigit
import com.maxkeppeler.sheets.duration.DurationSheet
import com.maxkeppeler.sheets.input.InputSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class ShotLogTest {
    private val activity by lazy { Robo.start(MainActivity::class.java).get() }
    /**
     * Equals the filmhashid the app writes for the title "Doc", as the row in the first test
     * shows; the logs written by hand and the navigation arguments use it too.
     */
    private val hashid = "Doc".hashCode()
    /**
     * Idling after setText runs any work the field's listeners post.
     */
    private fun type(id: Int, value: String) { activity.findViewById<EditText>(id).setText(value); Robo.idle() }
    /**
     * Finds the InputSheet anywhere in the fragment tree; the !! fails the test if none is shown.
     */
    private fun sheet() = Robo.fragment(activity, InputSheet::class.java)!!
    private fun <T : View> inSheet(id: Int) = sheet().requireView().findViewById<T>(id)

    /** A clap with the project "Doc" loaded, then a tap on the overlay opens the entry sheet. */
    private fun clapAndLog() {
        // Shot logging is switched on before the project loads.
        Robo.prefs().edit().putBoolean("shotlog", true).commit()
        Robo.title(activity, "Doc")
        // These values come back as the row "2|3|4|1|wide", with usable set to 1 by default.
        type(R.id.scene, "2"); type(R.id.shot, "3"); type(R.id.take, "4"); type(R.id.notesText, "wide")
        activity.findViewById<View>(R.id.slate_top).performClick()
        Robo.idle(1100)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.takeShotLog).visibility)
        activity.findViewById<View>(R.id.resetClick).performClick()
        Robo.idle()
    }

    private fun openShotLogs(vararg takes: String) {
        // Robo.title's insert runs in the background, so the logs are written only once the
        // project row exists.
        Robo.waitFor { Robo.rows("SELECT * FROM filmprojects").size == 1 }
        // Each log has scene "1", shot "2", the given take and note "n" plus its index. Only the
        // first is usable. All share one timestamp, and durations are 65 000 ms times the
        // position, so the second is 130 000 ms, shown as 2:10.
        takes.forEachIndexed { i, take -> Robo.log(activity, ShotLog(0, hashid, "1", "2", take, "", i == 0, "n$i", 1_700_000_000_000L, 65_000L * (i + 1))) }
        // The screen reads the project from these arguments, so the hashid must match the one the
        // logs were written with.
        Navigation.findNavController(activity, R.id.navhost).navigate(R.id.shotlogsFragment, bundleOf("hashid" to hashid, "filmtitle" to "Doc"))
        Robo.idle()
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.shotlogrecyclerview)

    @Test
    fun aLogAfterTheClapIsWrittenAndTheSheetSavesItsChanges() {
        clapAndLog()
        assertEquals(listOf("$hashid|2|3|4|1|wide"), Robo.rows("SELECT filmhashid, scene, shot, take, usable, note FROM shotlogs"))
        assertEquals("4", inSheet<EditText>(R.id.editTake).text.toString())
        // Changes take from 4 to 5 and clears usable before saving with the positive button.
        inSheet<EditText>(R.id.editTake).setText("5")
        inSheet<SwitchCompat>(R.id.editUsable).isChecked = false
        Robo.sheetButton(sheet(), R.id.btnPositiveContainer)
        // The update is written off the main thread, so the test polls until the row reads take 5,
        // usable 0.
        Robo.waitFor { Robo.rows("SELECT scene, shot, take, usable FROM shotlogs") == listOf("2|3|5|0") }
        // Saving also hides the resetClick overlay.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.resetClick).visibility)
    }

    @Test
    fun deleteRemovesTheLog() {
        clapAndLog()
        // The negative button deletes the log instead of saving it.
        Robo.sheetButton(sheet(), R.id.btnNegativeContainer)
        Robo.waitFor { Robo.rows("SELECT * FROM shotlogs").isEmpty() }
    }

    @Test
    fun theDurationSheetSetsTheDurationFromTypedDigits() {
        clapAndLog()
        inSheet<MaterialButton>(R.id.editDuration).performClick()
        Robo.idle()
        val duration = Robo.fragment(activity, DurationSheet::class.java)!!
        // Digits 1, 3, 0 give the number 130, which is 1 × 60 + 30 = 90 seconds, shown as 1:30.
        for (digit in listOf("1", "3", "0")) {
            Robo.findAll(duration.requireView(), SheetsDigit::class.java).first { it.text == digit }.performClick()
        }
        assertEquals("1:30", duration.requireView().findViewById<TextView>(R.id.timeValue).text.toString())
        Robo.sheetButton(duration, R.id.btnPositiveContainer)
        // The duration sheet hands its 90 seconds back to the entry sheet, which labels its button
        // with them.
        assertEquals("1:30", inSheet<MaterialButton>(R.id.editDuration).text.toString())
        Robo.sheetButton(sheet(), R.id.btnPositiveContainer)
        // The 90 seconds are stored as 90000 ms.
        Robo.waitFor { Robo.rows("SELECT takeduration FROM shotlogs") == listOf("90000") }
    }

    @Test
    fun theShotLogsScreenListsNewestFirst() {
        Robo.title(activity, "Doc")
        openShotLogs("1", "2")
        // Both logs share a timestamp; the first row shows take "2", the log written last.
        val first = list().getChildAt(0)
        // Formatted with the test machine's default zone and the same pattern, so the expected
        // date follows that zone.
        val date = java.text.SimpleDateFormat("dd.MM.yyyy").format(java.util.Date(1_700_000_000_000L))
        assertEquals(listOf("Scene", "1", "Shot", "2", "Take", "2", date, "2:10"), Robo.texts(first))
        // The second log was written unusable, so its row shows the mood_bad icon.
        assertEquals(R.drawable.ic_baseline_mood_bad_24, shadowOf(first.findViewById<android.widget.ImageView>(R.id.item_useable).drawable).createdFromResId)
        first.performClick()
        Robo.idle()
        assertEquals("2", inSheet<EditText>(R.id.editTake).text.toString())
    }

    @Test
    fun plusAddsABlankLogAndOpensTheSheet() {
        Robo.title(activity, "Doc")
        openShotLogs()
        activity.findViewById<View>(R.id.addShotLog).performClick()
        Robo.idle()
        // The plus button inserts a row for the project with empty scene and note.
        assertEquals(listOf("$hashid||"), Robo.rows("SELECT filmhashid, scene, note FROM shotlogs"))
        assertEquals("", inSheet<EditText>(R.id.editScene).text.toString())
    }

    @Test
    fun exportWritesTheSpreadsheetAndOffersIt() {
        Robo.title(activity, "Doc")
        openShotLogs("7")
        shadowOf(activity).clickMenuItem(R.id.export)
        // single() fails unless the export left exactly one file in the external cache.
        val xls = activity.externalCacheDir!!.listFiles()!!.single()
        assertTrue(xls.name.startsWith("Doc_") && xls.name.endsWith(".xlsx"))
        val sheet = ZipFile(xls).use { z -> z.getInputStream(z.getEntry("xl/worksheets/sheet1.xml")).reader().readText() }
        // Two rows: the header and the one log.
        assertEquals(2, Regex("<row ").findAll(sheet).count())
        // Take 7 is written as a number in D2, while the header in D1 is a shared string.
        assertTrue(sheet, sheet.contains("<c r=\"D2\" t=\"n\"><v>7</v>") && sheet.contains("<c r=\"D1\" t=\"s\">"))
        val chooser = shadowOf(activity).nextStartedActivity
        // The started activity is a chooser wrapping the share intent, whose stream URI comes from
        // the app's file provider.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("de.callarex.filmklappe.fileprovider", uri.authority)
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", share.type)
        // A file that can't be written leaves the screen open and offers nothing.
        assertTrue(xls.delete() && xls.mkdir())
        shadowOf(activity).clickMenuItem(R.id.export)
        // No chooser is started when writing fails.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theBackItemRefreshesTheClapCount() {
        Robo.title(activity, "Doc")
        openShotLogs("1", "2")
        shadowOf(activity).clickMenuItem(R.id.back)
        // Back recounts the project's claps, here to match the two logs.
        Robo.waitFor { Robo.rows("SELECT claps FROM filmprojects") == listOf("2") }
        assertNotNull(activity.findViewById(R.id.slate_top))
    }
}
