// Stand-in for VK push's Logger (com.vk.push:common): the SDK's logging interface, which the host
// supplies; child loggers are made per component.
package com.vk.push.common

interface Logger {
    fun createLogger(tag: String): Logger

    fun error(message: String)
}
