/*
 * Checks the push SDK pieces the app builds on without a device: the default notification
 * provider's tap intent, the crash sender's log lines and tracer report, and how the device-id
 * error collector forwards errors. Each test builds the piece directly and gives it recording
 * fakes or Robolectric shadows. It then compares what was recorded.
 */
package com.example.lenon

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.vk.push.common.Logger
import com.vk.push.common.messaging.ClickActionType
import com.vk.push.core.DeviceIdRepository
import com.vk.push.core.data.factory.TracerFactory
import com.vk.push.core.data.repository.CrashReporterRepository
import com.vk.push.core.data.repository.CrashSenderImpl
import com.vk.push.core.deviceid.CollectDeviceIdErrorsUseCase
import com.vk.push.core.deviceid.DeviceIdErrorCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pushclient.notification.DefaultNotificationProvider

@RunWith(RobolectricTestRunner::class)
class PushSdkStubsTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a notification with fixed texts, channel and request code 7, then uses the
     * Robolectric shadow to read back the intent its content PendingIntent would send.
     */
    private fun tapOf(clickAction: String, type: ClickActionType): Intent {
        val notification = DefaultNotificationProvider(app).buildNotification(
            "Lenon", "Новое сообщение", null, android.R.drawable.ic_dialog_email, null, clickAction, type, "lenon_messages", 7
        )
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun defaultNotificationProviderOpensTheDeepLinkOrTheApp() {
        val deepLink = tapOf("lenon://chat/42", ClickActionType.DEEP_LINK)
        assertEquals(Intent.ACTION_VIEW, deepLink.action)
        assertEquals("lenon://chat/42", deepLink.dataString)
        assertEquals(app.packageName, deepLink.`package`)
        // The request code passed to buildNotification is carried in the tap intent under this
        // extra.
        assertEquals(7, deepLink.getIntExtra("vkpns.click_event_marker.request_code", 0))

        val main = tapOf(Intent.ACTION_MAIN, ClickActionType.ACTIVITY)
        // With ACTION_MAIN and ACTIVITY, the tap opens MainActivity by component instead of by a
        // data URI.
        assertEquals(MainActivity::class.java.name, main.component?.className)
    }

    @Test
    fun crashSenderLogsAndReportsTheError() {
        val lines = mutableListOf<String>()
        val logger = object : Logger {
            // Returns itself, so child loggers write to the same list, recording the tag each one
            // was made with.
            override fun createLogger(tag: String): Logger = this.also { lines += "tag $tag" }
            override fun error(message: String) { lines += message }
        }
        val tracer = TracerFactory.create(app, "com.vk.push.core", "lib-token")
        assertEquals("lib-token", tracer.configuration.overrideLibToken)
        val error = IllegalStateException("no device id")
        CrashSenderImpl(TracerCrashReportLite(tracer), logger).nonFatalReport(error, "device_id")

        // Exactly these two lines in this order: the child logger is created with tag ErrorSender
        // before the error line is written.
        assertEquals(listOf("tag ErrorSender", "issueKey: device_id, error: $error"), lines)
        // TracerCrashReportLite writes one warning under tag TracerLite that carries the same
        // throwable instance.
        assertSame(error, ShadowLog.getLogsForTag("TracerLite").single().throwable)
    }

    @Test
    fun deviceIdErrorCollectorReportsUnderTheErrorsMessage() {
        val reported = mutableListOf<Pair<Throwable, String>>()
        val sender = object : CrashReporterRepository {
            override fun nonFatalReport(error: Throwable, issueKey: String) { reported += error to issueKey }
        }
        val error = RuntimeException("boom")
        runBlocking {
            DeviceIdErrorCollector<Unit>(CollectDeviceIdErrorsUseCase(sender)).emit(DeviceIdRepository.DeviceIdError(error, "Нет device id"))
        }
        // The collector reports the error with the DeviceIdError message as the issue key.
        assertEquals(listOf(error to "Нет device id"), reported)
    }
}
