/*
 * Robolectric tests of end-to-end encryption keys. They cover the key backup and device bundle
 * made at first login, restoring keys on a cleared device with the right and the wrong password,
 * and the message ciphers. The first test goes through the login screen. The others call the key
 * managers directly on the application context and read the server's backup and bundle rows.
 */
package com.example.lenon

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class E2eeKeysTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ui = LenonDriver(compose)
    /**
     * The same application context the managers write their stores into.
     */
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        ui.close()
    }

    /**
     * ensureIdentityBundle is called every time, so the fingerprint read is always of the identity
     * in the vault right now.
     */
    private fun fingerprint() = CryptoIdentityManager.ensureIdentityBundle(app).fingerprint

    @Test
    fun firstLoginBacksTheKeysUpAndPublishesTheDeviceBundle() {
        // Returns the new user's email, which is used to find the user id.
        val email = pushTestUser("Анна")
        val me = TestBackend.server.users.first { it.email == email }.id
        ui.start()
        ui.waitText("Вход")
        ui.click("Вход")
        ui.type("Lenon ID", TestBackend.server.profiles.first { it.id == me }.lenonId)
        ui.type("Пароль", "secret123")
        ui.click("Войти")

        // Waits until the server has a backup row for this user, then returns it.
        val backup = awaitValue("the key backup") { TestBackend.server.keyBackups.firstOrNull { it.userId == me } }
        val local = awaitValue("uploaded pre-keys") {
            // Waits until local pre-keys exist and every one is marked uploaded.
            PreKeyManager.loadPreKeys(app).takeIf { keys -> keys.isNotEmpty() && keys.all { it.isUploaded } }
        }
        assertEquals(fingerprint(), backup.fingerprint)
        // The server holds only the encrypted envelope.
        assertTrue(backup.payload.contains("ciphertext_base64"))
        // The raw private key must not appear anywhere in the stored payload.
        assertFalse(backup.payload.contains(SecureLocalVault.getString(app, "identity_private_key")!!))

        val bundle = TestBackend.server.deviceBundles.single { it.userId == me }
        assertEquals(LenonDeviceManager.getOrCreateDeviceId(app), bundle.deviceId)
        assertEquals(CryptoIdentityManager.getIdentityPublicKeyBase64(app), bundle.identityPublicKey)
        assertEquals(fingerprint(), bundle.identityFingerprint)
        assertTrue(bundle.signedPreKeySignature.isNotBlank())
        // The bundle lists the same pre-key IDs in the same order as the device.
        assertEquals(local.map { it.keyId }, bundle.preKeys.map { it.keyId })

        // Uploaded keys still count toward the pool: the next sync makes and sends no new ones.
        runBlocking { LenonE2eeSyncManager.syncCurrentDeviceBundle(app) }
        assertEquals(local.map { it.keyId }, PreKeyManager.loadPreKeys(app).map { it.keyId })
        // The server's pool size is unchanged as well.
        assertEquals(local.size, TestBackend.server.deviceBundles.single { it.userId == me }.preKeys.size)
    }

    @Test
    fun aFreshDeviceRestoresTheKeysOnlyWithTheRightPassword() {
        // Signs the user in and returns their id.
        val me = pushTestSignIn(pushTestUser("Анна"))
        // With no backup on the server yet, this run makes one.
        runBlocking { restoreOrBackupLenonE2eeKeys(app, "secret123") }
        val original = fingerprint()
        assertEquals(original, TestBackend.server.keyBackups.single { it.userId == me }.fingerprint)

        // A new device: its own start bootstrap made other keys.
        for (store in listOf("lenon_secure_vault", "lenon_e2ee_device")) {
            // Clearing the vault and the device store leaves the app with no keys and no device
            // id.
            app.getSharedPreferences(store, Context.MODE_PRIVATE).edit().clear().commit()
        }
        runBlocking { ensureLenonE2eeBootstrap(app) }
        val fresh = fingerprint()
        assertNotEquals(original, fresh)

        // A wrong password returns an Error and leaves the fresh keys in place.
        val wrong = runBlocking { LenonE2eeKeyBackupManager.restoreKeys(app, "not-my-password", overwriteLocalKeys = true) }
        assertEquals("Неверный пароль для восстановления E2EE ключей", (wrong as LenonE2eeBackupResult.Error).message)
        assertEquals(fresh, fingerprint())

        runBlocking { restoreOrBackupLenonE2eeKeys(app, "secret123") }
        assertEquals(original, fingerprint())
        val newDevice = LenonDeviceManager.getOrCreateDeviceId(app)
        // The bundle published for the new device id carries the restored identity.
        assertEquals(original, TestBackend.server.deviceBundles.single { it.deviceId == newDevice }.identityFingerprint)
    }

    @Test
    fun messagesRoundTripAndTamperingFails() {
        CryptoIdentityManager.ensureIdentityBundle(app)
        val recipientKey = CryptoIdentityManager.getIdentityPublicKeyBase64(app)!!
        val recipientPrivate = CryptoIdentityManager.getIdentityPrivateKey(app)!!
        // Encrypts to this identity's own public key, so its private key can decrypt the result.
        val sealed = LenonDirectChatE2ee.encrypt("Привет 🔒", recipientKey, recipientPrivate)
        assertTrue(LenonDirectChatE2ee.isEncryptedPayload(sealed))
        assertFalse(sealed.contains("Привет"))
        assertEquals("Привет 🔒", LenonDirectChatE2ee.decrypt(sealed, recipientPrivate))
        // Captures the first character of the ct value; changing it to whichever of A or B it is
        // not is always a real change.
        val ct = Regex("\"ct\":\"(.)").find(sealed)!!.groups[1]!!
        val tampered = sealed.replaceRange(ct.range, if (ct.value == "A") "B" else "A")
        assertThrows(AEADBadTagException::class.java) { LenonDirectChatE2ee.decrypt(tampered, recipientPrivate) }

        val key = MessageEncryptor.generateKey()
        val box = MessageEncryptor.encrypt("секрет", key)
        assertEquals("секрет", MessageDecryptor.decrypt(box, key))
        // Adds 1 to the last byte; toByte wraps 127 around to -128, so the byte always changes.
        val bytes = android.util.Base64.decode(box, android.util.Base64.NO_WRAP).also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertThrows(AEADBadTagException::class.java) {
            MessageDecryptor.decrypt(android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP), key)
        }
        // A key from a separate generateKey call must fail the tag check too.
        assertThrows(AEADBadTagException::class.java) { MessageDecryptor.decrypt(box, MessageEncryptor.generateKey()) }
    }
}
