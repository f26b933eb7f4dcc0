/*
 * Starts each slate activity through Robo.start and checks the texts shown on its first screen.
 */
package de.callarex.filmklappe

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so the date is formatted again at each use.
     */
    private val today get() = SimpleDateFormat("dd.MM.yyyy").format(Date())

    @Test
    fun mainActivityShowsTheSlate() {
        val activity = Robo.start(MainActivity::class.java).get()
        val texts = Robo.texts(activity.window.decorView)
        // Only visible, non-empty TextViews count; containsAll ignores order and extra texts, and
        // the message prints all found texts.
        assertTrue(texts.toString(), texts.containsAll(listOf("SCENE", "SHOT", "TAKE", "FPS", "Lens", "LUT", today, "1.000")))
    }

    @Test
    fun klapActivityShowsItsSlate() {
        val activity = Robo.start(KlapActivity::class.java).get()
        assertEquals("03.000", activity.findViewById<TextView>(R.id.drei).text.toString())
        assertEquals(today, activity.findViewById<TextView>(R.id.datum).text.toString())
        assertEquals("SCENE", activity.findViewById<TextView>(R.id.szene).text.toString())
    }
}
