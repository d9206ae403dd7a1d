// Stand-in for VK push's DeviceIdRepository (com.vk.push:core): only its error type is used, the
// failure to obtain a device id with the exception and a message.
package com.vk.push.core

interface DeviceIdRepository {
    class DeviceIdError(val exception: Throwable, val message: String)
}
