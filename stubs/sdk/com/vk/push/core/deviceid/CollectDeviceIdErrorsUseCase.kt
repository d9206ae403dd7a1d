// Stand-in for VK push's CollectDeviceIdErrorsUseCase (com.vk.push:core): it owns the crash sender
// that DeviceIdErrorCollector reports device-id errors to.
package com.vk.push.core.deviceid

import com.vk.push.core.data.repository.CrashReporterRepository

internal class CollectDeviceIdErrorsUseCase(val crashSender: CrashReporterRepository)
