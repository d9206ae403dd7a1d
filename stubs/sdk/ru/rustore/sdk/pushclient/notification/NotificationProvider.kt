// Stand-in for RuStore Push SDK's NotificationProvider (ru.rustore.sdk:pushclient): builds the
// notification shown for a push; DefaultNotificationProvider implements it.
package ru.rustore.sdk.pushclient.notification

import android.app.Notification
import android.graphics.Bitmap
import com.vk.push.common.messaging.ClickActionType

interface NotificationProvider {
    fun buildNotification(
        title: String,
        contentText: String?,
        largeIcon: Bitmap?,
        smallIcon: Int,
        color: Int?,
        clickAction: String,
        type: ClickActionType,
        channelId: String,
        requestCode: Int,
    ): Notification
}
