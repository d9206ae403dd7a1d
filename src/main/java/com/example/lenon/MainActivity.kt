/*
 * Runs app startup: on a fresh creation it passes the launch intent to the RuStore pay SDK and to
 * pending-chat handling, then initialises SupabaseManager, E2EE bootstrap, the notification
 * channel and permission, uploads FCM and RuStore push tokens, schedules a periodic worker and
 * sets the Compose root. Intents that arrive later go through onNewIntent, which repeats the
 * intent handling. A password-reset deep link increments a counter that is passed to LenonRoot, so
 * every link, even a repeated one, changes the value the UI sees.
 */
package com.example.lenon

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableIntStateOf
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.model.SdkTheme
import ru.rustore.sdk.pushclient.RuStorePushClient

class MainActivity : ComponentActivity() {
    // Bumped whenever a password-reset deep link arrives, so the UI can react to it
    private val resetPasswordSignal = mutableIntStateOf(0)

    /**
     * Registered as a field because the launcher must exist before the activity starts; the result
     * callback is empty, so a denial changes nothing here.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated activity (for example after rotation) still holds the same intent, so
        // handling it only on a fresh start avoids processing it twice.
        if (savedInstanceState == null) {
            proceedRuStoreIntent(intent)
            rememberPendingChatNavigation(intent)
        }

        SupabaseManager.init(applicationContext)
        forceLenonE2eeBootstrap(applicationContext)
        createLenonNotificationChannel(applicationContext)
        requestNotificationPermissionIfNeeded()
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                Log.d("LENON_FCM", "token received")
                // The token callback runs on the main thread, so the upload moves to an IO
                // coroutine. This scope is not tied to the activity and is not cancelled when the
                // activity is destroyed.
                CoroutineScope(Dispatchers.IO).launch {
                    upsertMyPushToken(
                        context = applicationContext,
                        provider = "FCM",
                        token = token
                    )
                }
            }
            .addOnFailureListener { e ->
                Log.e("LENON_FCM", "token error", e)
            }
        // runCatching swallows any exception thrown while requesting the RuStore token, so a
        // failing push SDK does not stop startup.
        runCatching {
            RuStorePushClient.getToken()
                .addOnSuccessListener { token ->
                    Log.d("LENON_PUSH", "getToken success")
                    registerRuStorePushTokenForLenon(applicationContext, token)
                }
                .addOnFailureListener { error ->
                    Log.e("LENON_PUSH", "getToken failed", error)
                }
        }

        scheduleMessageWorker()

        // This check covers cold starts; onNewIntent covers links that arrive while the activity
        // already exists.
        if (isResetPasswordIntent(intent)) {
            resetPasswordSignal.intValue += 1
        }

        setContent {
            LenonRoot(
                passwordResetSignal = resetPasswordSignal.intValue
            )
        }
    }

    /**
     * Repeats the startup FCM token upload under its own log tags; it is public so other code can
     * trigger it.
     */
    fun sendFcmTokenAfterLogin() {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                Log.d("LENON_FCM", "AFTER_LOGIN token received")
                CoroutineScope(Dispatchers.IO).launch {
                    upsertMyPushToken(
                        context = applicationContext,
                        provider = "FCM",
                        token = token
                    )
                }
            }
            .addOnFailureListener { e ->
                Log.e("LENON_FCM", "AFTER_LOGIN token error", e)
            }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, later getIntent() calls would return the intent that first launched the
        // activity.
        setIntent(intent)
        proceedRuStoreIntent(intent)
        rememberPendingChatNavigation(intent)
        if (isResetPasswordIntent(intent)) {
            resetPasswordSignal.intValue += 1
        }
    }

    private fun proceedRuStoreIntent(intent: Intent?) {
        if (intent == null) return
        runCatching {
            RuStorePayClient.getInstance().getIntentInteractor().proceedIntent(
                intent = intent,
                theme = SdkTheme.DARK
            )
        }
    }

    private fun isResetPasswordIntent(intent: Intent?): Boolean {
        val uri = intent?.data ?: return false
        return uri.scheme == "lenon" && uri.host == "reset-password"
    }

    private fun scheduleMessageWorker() {
        val request = PeriodicWorkRequestBuilder<MessageWorker>(
            15,
            TimeUnit.MINUTES
        ).build()

        // KEEP leaves an existing job with this name untouched, so calling this on every onCreate
        // neither duplicates the job nor resets its 15-minute period.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "lenon_message_worker",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    private fun requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS only needs a runtime request from API 33; older versions grant it at
        // install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val granted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
