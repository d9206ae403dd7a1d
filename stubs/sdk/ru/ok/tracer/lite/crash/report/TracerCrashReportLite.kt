// Stand-in for OK Tracer's TracerCrashReportLite (ru.ok.tracer:tracer-lite): sends non-fatal
// reports for a library's tracer. There is no tracer server here, so a report goes to the log
// (tag "TracerLite") with the library it belongs to.
package ru.ok.tracer.lite.crash.report

import android.util.Log
import ru.ok.tracer.lite.TracerLite

class TracerCrashReportLite(private val tracerLite: TracerLite) {

    fun report(error: Throwable, issueKey: String) {
        Log.w("TracerLite", "non-fatal in ${tracerLite.libraryPackageName}, issueKey: $issueKey", error)
    }
}
