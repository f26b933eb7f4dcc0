package de.callarex.filmklappe

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.android.vending.billing.UnpaidBillingService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The host's part shared by the tests and the launcher, and small test helpers. */
object Robo {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var billing: UnpaidBillingService

    /** The preferences file the current app writes. */
    fun prefs(): SharedPreferences = app.getSharedPreferences(app.packageName + MainViewModel.PREFERENCES_KEY, 0)

    fun <T : Activity> start(type: Class<T>): ActivityController<T> {
        // A new process: no database or view model factory is left from an earlier app start.
        FilmProjectsDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Binds the unpaid billing stand-in as the Play Store's billing service.
        billing = UnpaidBillingService(app)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing)
        // The device plays every sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        return Robolectric.buildActivity(type).setup().also { idle() }
    }

    fun model(activity: FragmentActivity) = ViewModelProvider(activity).get(MainViewModel::class.java)

    /** Writes a shot log row as the app does, off the main thread. */
    fun log(activity: FragmentActivity, log: ShotLog) = model(activity).let { it.asyncGet { it.mProjectsDao.shotToLog(log) } }

    /** Types a film title and presses Done, which creates and loads the project. */
    fun title(activity: Activity, name: String) {
        activity.findViewById<EditText>(R.id.filmTitle).apply { setText(name); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        idle()
    }

    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Idles the main looper until the background work has shown its result. */
    fun waitFor(check: () -> Boolean) {
        repeat(250) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** The rows of a query on the app's database, columns joined with '|'. */
    fun rows(sql: String): List<String> =
        FilmProjectsDatabase.getInstance(app).openHelper.readableDatabase.query(sql).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "" } else null }.toList()
        }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else listOf()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    fun <T : View> findAll(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)) else listOf()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it), type) } else listOf())

    fun <T : View> find(view: View, type: Class<T>): T? = findAll(view, type).firstOrNull()

    /** Types into the latest dialog's text field and presses its button. */
    fun answer(text: String, button: Int = Dialog.BUTTON_POSITIVE): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        find(dialog.window!!.decorView, EditText::class.java)?.setText(text)
        when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(button).performClick()
            else -> (dialog as android.app.AlertDialog).getButton(button).performClick()
        }
        idle()
        return dialog
    }

    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? {
        fun search(manager: FragmentManager): T? = manager.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else search(it.childFragmentManager) }
        return search(activity.supportFragmentManager)
    }

    /** Presses a sheet's positive or negative button. */
    fun sheetButton(sheet: Fragment, container: Int) {
        (sheet.requireView().findViewById<ViewGroup>(container)).getChildAt(0).performClick()
        idle()
    }

    fun swipe(view: View, up: Boolean) {
        val t = SystemClock.uptimeMillis()
        val (from, to) = if (up) 300f to 20f else 20f to 300f
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            val y = from + (to - from) * i / 2
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 10f, y, 0))
        }
        idle()
    }
}
