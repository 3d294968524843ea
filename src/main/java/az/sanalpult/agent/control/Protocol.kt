package az.sanalpult.agent.control

// Константы протокола.
object Protocol {
    /** Порт discovery. */
    const val DEFAULT_DISCOVERY_PORT = 47820
    /** Порт control-канала. */
    const val DEFAULT_CONTROL_PORT = 47821
    const val DISCOVERY_MAGIC = "SANALPULT"

    /** Лимит бинарной части кадра — 32 МБ. */
    const val MAX_FRAME = 32 * 1024 * 1024
    /** Защита от поврежденного потока на стороне JSON-заголовка. */
    const val MAX_HEADER = 64 * 1024

    const val HEARTBEAT_INTERVAL_MS = 2000L
    /**
     * Four heartbeat intervals (8000 / 2000).
     */
    const val HEARTBEAT_TIMEOUT_MS = 8000L

    /**
     * Envelope.fromJson assumes this version when "v" is missing.
     */
    const val VERSION = 1
}
