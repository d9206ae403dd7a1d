// Stand-in for VK push's CrashReporterRepository (com.vk.push:core): where the SDK reports
// non-fatal errors; CrashSenderImpl and EmptyCrashSender implement it.
package com.vk.push.core.data.repository

internal interface CrashReporterRepository {
    fun nonFatalReport(error: Throwable, issueKey: String)
}
