/*
 * Pairs one decoded envelope with the binary bytes read after it.
 */
package az.sanalpult.agent.control

data class Frame(val envelope: Envelope, val binary: ByteArray)
