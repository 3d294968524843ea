/*
 * Carries one protocol message header, which FrameChannel turns into the JSON part of a frame and
 * back. Binary bytes travel beside it, and only their length is stored in bin.
 */
package az.sanalpult.agent.control

import org.json.JSONObject

// Envelope — бинарной части нет (Frame.binary отдельно).
data class Envelope(
    var v: Int = Protocol.VERSION,
    var sid: String = "",
    var mid: Long = 0,
    var ts: Long = 0,
    var type: MessageType = MessageType.Unknown,
    var payload: JSONObject? = null,
    var bin: Int = 0,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("v", v); put("sid", sid); put("mid", mid); put("ts", ts)
        put("type", type.name)
        // A null payload and a zero bin are left out; fromJson reads missing keys back as null and
        // 0, so the round trip still holds.
        if (payload != null) put("payload", payload)
        if (bin > 0) put("bin", bin)
    }

    companion object {
        /**
         * Missing or mistyped keys fall back to defaults instead of throwing, and an unrecognised
         * type name becomes MessageType.Unknown.
         */
        fun fromJson(o: JSONObject): Envelope = Envelope(
            v = o.optInt("v", Protocol.VERSION),
            sid = o.optString("sid", ""),
            mid = o.optLong("mid", 0),
            ts = o.optLong("ts", 0),
            type = MessageType.fromName(o.optString("type", "Unknown")),
            payload = o.optJSONObject("payload"),
            bin = o.optInt("bin", 0),
        )
    }
}
