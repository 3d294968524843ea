package az.sanalpult.agent.control

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class EnvelopeTest {
    @Test
    fun emptyPayloadAndBinAreLeftOutAndReadBackAsNullAndZero() {
        val json = Envelope(sid = "s", mid = 3, ts = 9, type = MessageType.Heartbeat).toJson()
        assertFalse(json.has("payload"))
        assertFalse(json.has("bin"))
        val back = Envelope.fromJson(JSONObject(json.toString()))
        assertEquals(Envelope(sid = "s", mid = 3, ts = 9, type = MessageType.Heartbeat), back)
        assertNull(back.payload)
        assertEquals(0, back.bin)
    }

    @Test
    fun missingFieldsTakeDefaultsAndUnknownTypeNamesReadAsUnknown() {
        assertEquals(Envelope(), Envelope.fromJson(JSONObject()))
        assertEquals(MessageType.Unknown, Envelope.fromJson(JSONObject().put("type", "Teleport")).type)
    }
}
