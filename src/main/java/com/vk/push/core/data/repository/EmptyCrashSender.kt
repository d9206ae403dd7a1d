package com.vk.push.core.data.repository

/**
 * No-op implementation of [CrashReporterRepository].
 *
 * All methods return without performing any action.
 */
internal class EmptyCrashSender : CrashReporterRepository {
    /**
     * Errors passed here are dropped: neither logged nor reported anywhere.
     */
    override fun nonFatalReport(error: Throwable, issueKey: String) {
        // intentionally empty
    }
}
