/*
 * Reads and writes length-prefixed frames over a pair of buffered streams: two big-endian 32-bit
 * lengths, a UTF-8 JSON envelope, then optional raw bytes. sendMessage stamps an envelope with a
 * fresh id and the current time and passes it to send, while read decodes one frame per call. Id
 * allocation and writes share one lock, so frames sent from several threads do not interleave on
 * the stream.
 */
package az.sanalpult.agent.control

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import org.json.JSONObject

// FrameChannel — кадр [headerLen:u32 BE][binLen:u32 BE][JSON][Bin].
class FrameChannel(input: InputStream, output: OutputStream) {
    private val din = DataInputStream(input.buffered(8192))
    private val dout = DataOutputStream(output.buffered(8192))
    private val writeLock = Any()
    private var messageId = 0L

    /**
     * Ids start at 1 and grow by one per call across all senders.
     */
    fun nextId(): Long = synchronized(writeLock) { ++messageId }

    /** Шлёт сообщение. Бинарные байты (если есть) — в Frame.binary c их длиной в env.bin. */
    fun send(env: Envelope, binary: ByteArray? = null) {
        val bin = binary ?: ByteArray(0)
        // Overwrites env.bin so the header states the real byte count; a 1000-byte array gives
        // bin=1000, and no array gives 0.
        env.bin = bin.size
        val header = env.toJson().toString().toByteArray(Charsets.UTF_8)
        check(header.size <= Protocol.MAX_HEADER) { "header too big" }
        synchronized(writeLock) {
            dout.writeInt(header.size)
            dout.writeInt(bin.size)
            dout.write(header)
            if (bin.isNotEmpty()) dout.write(bin)
            dout.flush()
        }
    }

    fun sendMessage(type: MessageType, sid: String, payload: JSONObject?, binary: ByteArray? = null) {
        val env = Envelope(
            v = Protocol.VERSION, sid = sid, mid = nextId(),
            ts = System.currentTimeMillis(), type = type, payload = payload,
        )
        send(env, binary)
    }

    /** Читает один кадр; null, если не удалось прочитать длины (например, поток закрыт). */
    fun read(): Frame? {
        val headerLen: Int
        val binLen: Int
        try {
            headerLen = din.readInt()
            binLen = din.readInt()
        } catch (e: Exception) {
            // End of stream or any failure while reading the two lengths is reported as null.
            return null
        }
        // A zero-length header is rejected because any envelope serialises to at least "{}".
        // Failed checks throw IllegalStateException instead of returning null.
        check(headerLen > 0 && headerLen <= Protocol.MAX_HEADER) { "bad header len" }
        check(binLen in 0..Protocol.MAX_FRAME) { "bad bin len" }
        val header = ByteArray(headerLen).also { din.readFully(it) }
        val env = Envelope.fromJson(JSONObject(String(header, Charsets.UTF_8)))
        val bin = if (binLen == 0) ByteArray(0) else ByteArray(binLen).also { din.readFully(it) }
        return Frame(env, bin)
    }

    fun close() {
        try { din.close() } catch (_: Exception) {}
        try { dout.close() } catch (_: Exception) {}
    }
}
