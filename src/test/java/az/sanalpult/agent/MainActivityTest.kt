package az.sanalpult.agent

import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.TextView
import az.sanalpult.agent.control.FrameChannel
import az.sanalpult.agent.control.MessageType
import az.sanalpult.agent.control.Protocol
import java.io.DataOutputStream
import java.net.ConnectException
import java.net.Socket
import java.security.MessageDigest
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity: MainActivity = controller.get()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    private fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()

    private fun click(id: Int) = activity.requireViewById<Button>(id).performClick()

    /** A controller that accepts any certificate, so that the test can check it against the pin. */
    private fun connect(): SSLSocket {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
        val socket = context.socketFactory.createSocket("127.0.0.1", Protocol.DEFAULT_CONTROL_PORT) as SSLSocket
        socket.soTimeout = 20_000
        return socket
    }

    private fun heartbeat(socket: SSLSocket, sid: String): String? {
        val channel = FrameChannel(socket.inputStream, socket.outputStream)
        channel.sendMessage(MessageType.Heartbeat, sid, null)
        val reply = channel.read()?.envelope ?: return null
        assertEquals(MessageType.Heartbeat, reply.type)
        return reply.sid
    }

    @Test
    fun startAnswersHeartbeatsUnderThePinnedCertificateAndStopCloses() {
        assertEquals(activity.getString(R.string.status_idle), text(R.id.status))
        clickStartAndWait(activity)

        connect().use { socket ->
            assertEquals("s1", heartbeat(socket, "s1"))
            val der = socket.session.peerCertificates[0].encoded
            val sha = MessageDigest.getInstance("SHA-256").digest(der).joinToString("") { "%02X".format(it) }
            assertEquals(activity.getString(R.string.pin_label, sha), text(R.id.pinText))
        }

        click(R.id.stopButton)
        assertEquals(activity.getString(R.string.status_stopped), text(R.id.status))
        assertThrows(ConnectException::class.java) { Socket("127.0.0.1", Protocol.DEFAULT_CONTROL_PORT).close() }
    }

    @Test
    fun aBadLengthEndsOnlyThatSession() {
        clickStartAndWait(activity)
        connect().use { socket ->
            DataOutputStream(socket.outputStream).apply { writeInt(0); writeInt(0); flush() }
            assertEquals(-1, socket.inputStream.read())
        }
        connect().use { socket -> assertEquals("s2", heartbeat(socket, "s2")) }
    }

    @Test
    fun openButtonsStartTheSettingsScreens() {
        click(R.id.accessibilityButton)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        click(R.id.imeButton)
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun accessibilityStatusFollowsTheManagerOnResume() {
        assertEquals(activity.getString(R.string.disabled), text(R.id.accessibilityStatus))
        shadowOf(activity.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        controller.pause().resume()
        assertEquals(activity.getString(R.string.enabled), text(R.id.accessibilityStatus))
    }
}
