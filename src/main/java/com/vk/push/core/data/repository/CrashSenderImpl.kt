package com.vk.push.core.data.repository

import com.vk.push.common.Logger

import ru.ok.tracer.lite.crash.report.TracerCrashReportLite

/**
 * Component that sends crash reports to the tracer-lite library.
 *
 * Logs error metadata via [Logger] before reporting to [tracerCrashReportLite].
 */
internal class CrashSenderImpl(
    private val tracerCrashReportLite: TracerCrashReportLite,
    logger: Logger
) : CrashReporterRepository {

    private val logger: Logger = logger.createLogger("ErrorSender")

    /**
     * Reports a non-fatal error to the tracer-lite library.
     *
     * @param error The exception to report.
     * @param issueKey Identifier for the error type.
     */
    override fun nonFatalReport(error: Throwable, issueKey: String) {
        // Logged before reporting, so the error still reaches the log if report throws; the line
        // carries issueKey and the exception's toString.
        logger.error("issueKey: $issueKey, error: $error")
        tracerCrashReportLite.report(error, issueKey)
    }
}
