/*
 * Drives the pro paths of MainActivity: buying pro, restoring owned purchases, and the saved
 * projects list. Without pro, the saves button leads to the pro screen; savedList sets pro in the
 * preferences and stores two films and three logs so that it opens the list instead. Purchase
 * results are fed to the activity with the request code it launched with. Rows are swiped with
 * synthetic touch events, the delete dialog is answered through Robo.answer, and database effects
 * are polled with Robo.waitFor.
 */
package de.callarex.filmklappe

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.android.vending.billing.UnpaidBillingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProTest {
    private val activity by lazy { Robo.start(MainActivity::class.java).get() }
    private val model by lazy { Robo.model(activity) }
    /**
     * The id of the navigation graph's current screen.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.navhost).currentDestination!!.id

    private fun openSaves() {
        // Leads to the pro screen without pro and to the saved list with pro.
        activity.findViewById<View>(R.id.saves).performClick()
        Robo.idle()
    }

    /** Two stored films, "B" clapped last with three logs, and the saved projects opened (pro set by the test). */
    private fun savedList(): RecyclerView {
        // Written before the activity starts, so pro is already on when the screen opens.
        Robo.prefs().edit().putBoolean(MainViewModel.PRO_KEY, true).commit()
        model.asyncGet { model.mProjectsDao.addFilmProject(FilmProject(0, "A", lastclap = 1)) }
        // B has lastclap 2 and A has lastclap 1, so B is listed first.
        model.asyncGet { model.mProjectsDao.addFilmProject(FilmProject("B".hashCode(), "B", "4", "2", "6", "25", "35mm", "rec709", 3, 2)) }
        // Three logs for B, with takes "0", "1" and "2".
        repeat(3) { Robo.log(activity, ShotLog(0, "B".hashCode(), "4", "2", "$it", "", true, "", 1, 1)) }
        openSaves()
        assertEquals(R.id.savedFragment, destination())
        val list = activity.findViewById<RecyclerView>(R.id.savesrecyclerview)
        // Polled because the list fills from an asynchronous query.
        Robo.waitFor { list.childCount == 2 }
        return list
    }

    private fun swipe(row: View) {
        val list = row.parent as RecyclerView
        val t = SystemClock.uptimeMillis()
        val y = row.top + row.height / 2f
        listOf(10f, 30f, 80f, 160f, 240f, 300f).forEachIndexed { i, x ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 5) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // Six events on one row-high line, from x 10 to 300 in 50 ms: a fast rightward drag
            // that ItemTouchHelper reads as a swipe.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
        }
        // Lets the swipe finish and the delete dialog appear.
        Robo.idle(1000)
    }

    /** Buys pro on the pro screen; the test answers for the Play Store's purchase screen. */
    private fun buy(result: Int, response: Int) {
        openSaves()
        assertEquals(R.id.proFragment, destination())
        activity.findViewById<View>(R.id.button2).performClick()
        // Answers under the request code the fragment launched with, as the purchase screen would.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).lastIntentSenderRequest.requestCode, result, Intent().putExtra("RESPONSE_CODE", response))
        Robo.idle()
    }

    @Test
    fun unpaidTheSavesButtonOpensTheProScreenAndBuyingLeavesProOff() {
        buy(Activity.RESULT_CANCELED, 1)
        // The buy intent started an activity with UnpaidBillingService.PURCHASE_ACTION, and the
        // cancelled result kept the pro screen open.
        assertEquals(UnpaidBillingService.PURCHASE_ACTION, shadowOf(activity).nextStartedActivity.action)
        assertFalse(model.isPro())
        assertEquals(R.id.proFragment, destination())
    }

    @Test
    fun aPaidResultSetsProAndGoesBack() {
        // RESULT_OK with response 0 sets pro and goes back to the slate.
        buy(Activity.RESULT_OK, 0)
        assertTrue(model.isPro())
        assertEquals(R.id.clapFragment, destination())
    }

    @Test
    fun ownedPurchasesFoundOnOpeningSetPro() {
        // The activity starts first, then DEV_SUPP becomes owned, so the pro screen's check on
        // connecting finds it.
        activity.run { Robo.billing.own(MainViewModel.DEV_SUPP) }
        openSaves()
        assertTrue(model.isPro() && model.isOriginalSupporter())
    }

    @Test
    fun theSavedProjectsListTheFilmsMostRecentFirst() {
        val list = savedList()
        assertEquals(listOf("B", "Shot Log: 3"), Robo.texts(list.getChildAt(0)))
        assertEquals(listOf("A", "No Shot Log"), Robo.texts(list.getChildAt(1)))
        // The row that showed B's log icon, recycled for A, hides it.
        val row = list.getChildViewHolder(list.getChildAt(0)) as SavesAdapter.SavesHolder
        (list.adapter as SavesAdapter).onBindViewHolder(row, 1)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.printlog).visibility)
    }

    @Test
    fun aTapLoadsTheFilmIntoTheSlate() {
        savedList().getChildAt(0).performClick()
        Robo.idle()
        assertEquals(R.id.clapFragment, destination())
        assertEquals(listOf("B", "4", "2", "6", "25", "35mm", "rec709"), listOf(R.id.filmTitle, R.id.scene, R.id.shot, R.id.take, R.id.fps, R.id.lens, R.id.lut).map { activity.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun swipeAndOkDeletesTheFilmAndItsLogs() {
        swipe(savedList().getChildAt(0))
        // The positive button deletes B and also its three logs.
        Robo.answer("", Dialog.BUTTON_POSITIVE)
        Robo.waitFor { Robo.rows("SELECT filmtitle FROM filmprojects") == listOf("A") && Robo.rows("SELECT * FROM shotlogs").isEmpty() }
    }

    @Test
    fun swipeAndNoKeepsTheFilm() {
        val list = savedList()
        swipe(list.getChildAt(0))
        Robo.answer("", Dialog.BUTTON_NEGATIVE)
        Robo.idle(1000)
        assertEquals(2, Robo.rows("SELECT * FROM filmprojects").size)
        // After "no", both films stay and B's row shows again at the top.
        assertEquals(listOf("B", "Shot Log: 3"), Robo.texts(list.getChildAt(0)))
    }

    @Test
    fun theLogIconOpensTheShotLogs() {
        savedList().getChildAt(0).findViewById<View>(R.id.printlog).performClick()
        Robo.idle()
        assertEquals(R.id.shotlogsFragment, destination())
        // The toolbar takes its title from the filmtitle argument.
        assertEquals("B", activity.findViewById<Toolbar>(R.id.shotlog_toolbar).title)
    }
}
