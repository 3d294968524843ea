package az.sanalpult.agent

import android.os.Looper.getMainLooper
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command, left out of the test run: Robolectric hosts MainActivity, Start serves
 * controllers for -Dagent.seconds seconds (30 by default), then Stop.
 */
@RunWith(RobolectricTestRunner::class)
class AgentLauncher {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickStartAndWait(activity)
        println(activity.requireViewById<TextView>(R.id.status).text)
        println(activity.requireViewById<TextView>(R.id.pinText).text)
        Thread.sleep(System.getProperty("agent.seconds", "30").toLong() * 1000)
        activity.requireViewById<Button>(R.id.stopButton).performClick()
        println(activity.requireViewById<TextView>(R.id.status).text)
    }
}

/** Clicks Start and idles the main looper until the screen shows the server running. */
fun clickStartAndWait(activity: MainActivity) {
    activity.requireViewById<Button>(R.id.startButton).performClick()
    val status = activity.requireViewById<TextView>(R.id.status)
    val deadline = System.currentTimeMillis() + 60_000
    while (status.text != activity.getString(R.string.status_running)) {
        check(System.currentTimeMillis() < deadline) { "the server did not start" }
        Thread.sleep(20)
        shadowOf(getMainLooper()).idle()
    }
}
