package az.sanalpult.agent.control

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class TlsFactoryTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun firstCallCreatesTheKeystoreAndTheSecondReusesIt() {
        val dir = folder.root
        val (_, first) = TlsFactory.getOrCreateContext(dir)
        assertTrue(File(dir, "sanalpult_keystore.p12").exists())
        val (_, second) = TlsFactory.getOrCreateContext(dir)
        assertTrue(first.matches(Regex("[0-9A-F]{64}")))
        assertEquals(first, second)
    }

    @Test
    fun serverSocketEnablesOnlyTls12And13() {
        val (context, _) = TlsFactory.getOrCreateContext(folder.root)
        TlsFactory.createServerSocket(context, 0).use { socket ->
            val enabled = socket.enabledProtocols.toSet()
            assertTrue(enabled.isNotEmpty())
            assertTrue(setOf("TLSv1.2", "TLSv1.3").containsAll(enabled))
        }
    }
}
