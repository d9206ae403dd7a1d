/*
 * Holds the arguments for upserting this device's push token, each serialized under a
 * "p_"-prefixed key. Device model and OS version default to the running device's Build values, and
 * app version defaults to null.
 */
package com.example.lenon

import android.os.Build
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Build defaults are read whenever an instance is created without those arguments; passing null
 * explicitly leaves them empty.
 */
@Serializable
data class UpsertMyPushTokenParams(
    @SerialName("p_provider")
    val provider: String,
    @SerialName("p_push_token")
    val pushToken: String,
    @SerialName("p_device_id")
    val deviceId: String,
    @SerialName("p_notification_permission_granted")
    val notificationPermissionGranted: Boolean,
    @SerialName("p_device_model")
    val deviceModel: String? = Build.MODEL,
    @SerialName("p_os_version")
    val osVersion: String? = Build.VERSION.RELEASE,
    @SerialName("p_app_version")
    val appVersion: String? = null
)
