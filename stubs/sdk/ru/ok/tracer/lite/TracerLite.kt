// Stand-in for OK Tracer's TracerLite (ru.ok.tracer:tracer-lite): the tracer a library creates for
// itself, configured with the library's own token. It keeps what it is given; nothing is uploaded.
package ru.ok.tracer.lite

import android.content.Context

class TracerLite(
    val applicationContext: Context,
    val libraryPackageName: String,
    val configuration: Configuration,
) {
    class Configuration private constructor(val overrideLibToken: String?) {

        class Builder internal constructor() {
            internal var libToken: String? = null

            fun setOverrideLibToken(libToken: String) {
                this.libToken = libToken
            }
        }

        companion object {
            fun build(block: Builder.() -> Unit): Configuration =
                Configuration(Builder().apply(block).libToken)
        }
    }
}
