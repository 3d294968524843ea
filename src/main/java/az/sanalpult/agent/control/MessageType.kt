/*
 * Lists the control-protocol message kinds, each with a numeric code. Envelope sends the kind by
 * its name, and fromName resolves that name without using the code.
 */
package az.sanalpult.agent.control

// Типы сообщений протокола.
enum class MessageType(val code: Int) {
    Unknown(0),
    PairingRequest(1),
    PairingResponse(2),
    SessionStart(3),
    SessionStop(4),
    DeviceInfo(5),
    ScreenConfiguration(6),
    PointerDown(20),
    PointerMove(21),
    PointerUp(22),
    Tap(23),
    DoubleTap(24),
    LongPress(25),
    Swipe(26),
    Scroll(27),
    TextInput(40),
    KeyCommand(41),
    GlobalAction(42),
    ClipboardUpdate(60),
    FileTransferStart(80),
    FileTransferChunk(81),
    FileTransferComplete(82),
    FileTransferCancel(83),
    FileTransferAck(84),
    QualityChange(100),
    OrientationChanged(101),
    VideoConfig(102),
    VideoFrame(103),
    Heartbeat(120),
    InputAck(121),
    ErrorMessage(122),
    PermissionUpdate(123);

    companion object {
        /**
         * Built once from all entries, so lookups match the exact, case-sensitive name; any other
         * name maps to Unknown instead of throwing.
         */
        private val byName: Map<String, MessageType> = entries.associateBy { it.name }
        fun fromName(name: String): MessageType = byName[name] ?: Unknown
    }
}
