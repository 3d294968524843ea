/*
 * Builds the server side of TLS for the control channel from a PKCS12 keystore in the given
 * directory, creating an RSA key and a self-signed certificate on first use. getOrCreateContext
 * has to run first, because its SSLContext is what createServerSocket takes. The SHA-256
 * thumbprint it returns stays the same across restarts as long as the keystore file is kept.
 */
package az.sanalpult.agent.control

import java.io.File
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

// Генерация самоподписанного сертификата + TLS-контекст для control-канала.
object TlsFactory {
    private const val KEYSTORE_FILE = "sanalpult_keystore.p12"
    private const val ALIAS = "sanalpult"
    private val password: CharArray = "sanalpult".toCharArray()

    /** Возвращает (sslContext, certThumbprintHex). */
    fun getOrCreateContext(filesDir: File): Pair<SSLContext, String> {
        val ksFile = File(filesDir, KEYSTORE_FILE)
        val ks = KeyStore.getInstance("PKCS12")
        // An existing file is loaded as is, so the key and thumbprint persist; a corrupt file or a
        // mismatched password makes load throw.
        if (ksFile.exists()) {
            ksFile.inputStream().use { ks.load(it, password) }
        } else {
            // load(null) initialises an empty keystore, which setKeyEntry needs before it can hold
            // the new key and its one-certificate chain.
            ks.load(null, password)
            val (cert, keyPair) = generateSelfSigned()
            ks.setKeyEntry(ALIAS, keyPair.private, password, arrayOf(cert))
            ksFile.outputStream().use { ks.store(it, password) }
        }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password)
        val ctx = SSLContext.getInstance("TLS")
        // A null trust-manager array makes the context use the platform's default trust managers.
        ctx.init(kmf.keyManagers, null, SecureRandom())

        val certDer = (ks.getCertificate(ALIAS) as X509Certificate).encoded
        // Hex is uppercase with no separators and two characters per byte, so the thumbprint is 64
        // characters long.
        val thumb = sha256Hex(certDer)
        return ctx to thumb
    }

    /** Создаёт TCP-серверный сокет под данный SSLContext. */
    fun createServerSocket(context: SSLContext, port: Int): SSLServerSocket {
        val factory = context.serverSocketFactory
        val ss = factory.createServerSocket(port) as SSLServerSocket
        // Включаем только поддерживаемые из TLSv1.2/1.3.
        ss.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.3").filter { ss.supportedProtocols.contains(it) }.toTypedArray()
        return ss
    }

    private fun generateSelfSigned(): Pair<X509Certificate, KeyPair> {
        val gen = KeyPairGenerator.getInstance("RSA")
        gen.initialize(2048)
        val keyPair = gen.generateKeyPair()

        val now = System.currentTimeMillis()
        // Starting a day in the past keeps the certificate valid for a peer whose clock runs up to
        // a day behind.
        val validFrom = Date(now - 24L * 60 * 60 * 1000)          // вчера
        val validTo = Date(now + 3650L * 24 * 60 * 60 * 1000)     // +10 лет

        val subject = X500Name("CN=SanalPult-Agent")
        // The current time in milliseconds is the serial number, so certificates generated at
        // different moments get different serials.
        val serialNumber = BigInteger.valueOf(now)
        val builder = JcaX509v3CertificateBuilder(
            subject, serialNumber, validFrom, validTo, subject, keyPair.public
        )
        val signer = JcaContentSignerBuilder("SHA256WithRSA").build(keyPair.private)
        val cert = JcaX509CertificateConverter().getCertificate(builder.build(signer))
        return cert to keyPair
    }

    private fun sha256Hex(data: ByteArray): String {
        val md = MessageDigest.getInstance("SHA-256")
        return md.digest(data).joinToString("") { "%02X".format(it) }
    }
}
