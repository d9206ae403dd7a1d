/*
 * Builds a system notification whose tap opens an activity picked from the click action and type.
 * The intent carries marker extras and the request code. It is wrapped in an immutable
 * PendingIntent, and the notification dismisses itself on tap.
 */
package ru.rustore.sdk.pushclient.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.vk.push.common.messaging.ClickActionType

/**
 * Default implementation for NotificationProvider
 */
class DefaultNotificationProvider(private val context: Context) : NotificationProvider {

    override fun buildNotification(
        title: String,
        contentText: String?,
        largeIcon: Bitmap?,
        smallIcon: Int,
        color: Int?,
        clickAction: String,
        type: ClickActionType,
        channelId: String,
        requestCode: Int,
    ): Notification {
        val builder = NotificationCompat.Builder(context, channelId).apply {
            setContentTitle(title)
            setContentText(contentText)
            // An empty deep link skips this branch, so it is handled as a plain action string.
            val intent = (if (type == ClickActionType.DEEP_LINK && clickAction.isNotEmpty()) {
                Intent(Intent.ACTION_VIEW, Uri.parse(clickAction))
            } else if (clickAction == Intent.ACTION_MAIN) {
                context.packageManager.getLaunchIntentForPackage(context.packageName)
                    ?: Intent(clickAction)
            } else {
                Intent(clickAction)
            }).apply {
                putExtra("vkpns.click_event_marker", "")
                putExtra("vkpns.click_event_marker.request_code", requestCode)
                // Setting the package limits intent resolution to this app's own components.
                `package` = context.packageName
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The request code also keys the PendingIntent: with FLAG_UPDATE_CURRENT, a later
            // notification using the same code, e.g. 5, replaces the extras of the earlier one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            setContentIntent(pendingIntent)
            setSmallIcon(smallIcon)
            if (color != null) {
                setColor(color)
            }
            if (largeIcon != null) {
                setLargeIcon(largeIcon)
                // A null big large icon hides the thumbnail while expanded, so the image is not
                // shown twice.
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(largeIcon).bigLargeIcon(null as Bitmap?))
            }
            setAutoCancel(true)
        }
        return builder.build()
    }
}
