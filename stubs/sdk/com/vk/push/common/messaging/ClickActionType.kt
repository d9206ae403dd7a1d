// Stand-in for VK push's ClickActionType (com.vk.push:common): what a tap on a push notification
// opens, a deep link or an activity action.
package com.vk.push.common.messaging

enum class ClickActionType { DEEP_LINK, ACTIVITY }
