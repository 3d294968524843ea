package az.sanalpult.agent.control

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class FrameChannelTest {
    private fun readerOf(bytes: ByteArray) = FrameChannel(ByteArrayInputStream(bytes), ByteArrayOutputStream())

    private fun lengths(header: Int, bin: Int): ByteArray = ByteArrayOutputStream().also {
        DataOutputStream(it).apply { writeInt(header); writeInt(bin) }
    }.toByteArray()

    @Test
    fun framesWithAndWithoutBinaryReadBackIntactThenNullAtEnd() {
        val out = ByteArrayOutputStream()
        val writer = FrameChannel(ByteArrayInputStream(ByteArray(0)), out)
        writer.sendMessage(MessageType.TextInput, "s1", JSONObject().put("text", "salam"))
        writer.sendMessage(MessageType.VideoFrame, "s1", null, byteArrayOf(1, 2, 3))
        val reader = readerOf(out.toByteArray())

        val first = reader.read()!!
        assertEquals(MessageType.TextInput, first.envelope.type)
        assertEquals("salam", first.envelope.payload!!.getString("text"))
        assertEquals(1L, first.envelope.mid)
        assertArrayEquals(ByteArray(0), first.binary)
        val second = reader.read()!!
        assertEquals(MessageType.VideoFrame, second.envelope.type)
        assertEquals(3, second.envelope.bin)
        assertEquals(2L, second.envelope.mid)
        assertArrayEquals(byteArrayOf(1, 2, 3), second.binary)
        assertNull(reader.read())
    }

    @Test
    fun badHeaderOrBinaryLengthThrows() {
        assertThrows(IllegalStateException::class.java) { readerOf(lengths(Protocol.MAX_HEADER + 1, 0)).read() }
        assertThrows(IllegalStateException::class.java) { readerOf(lengths(2, Protocol.MAX_FRAME + 1)).read() }
    }

    @Test
    fun oversizedHeaderThrowsBeforeAnythingIsWritten() {
        val out = ByteArrayOutputStream()
        val channel = FrameChannel(ByteArrayInputStream(ByteArray(0)), out)
        val payload = JSONObject().put("text", "x".repeat(Protocol.MAX_HEADER))
        assertThrows(IllegalStateException::class.java) {
            channel.sendMessage(MessageType.TextInput, "s1", payload)
        }
        channel.close()
        assertEquals(0, out.size())
    }
}
