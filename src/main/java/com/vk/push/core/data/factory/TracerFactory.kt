/*
 * Builds a TracerLite instance for the given context and library package, with its configuration
 * overriding the library token with libToken.
 */
package com.vk.push.core.data.factory

import android.content.Context

import ru.ok.tracer.lite.TracerLite

internal object TracerFactory {

    /**
     * Each call constructs a new TracerLite; the object holds no state and caches nothing.
     */
    fun create(
        applicationContext: Context,
        libraryPackageName: String,
        libToken: String
    ): TracerLite = TracerLite(
        applicationContext,
        libraryPackageName,
        TracerLite.Configuration.build {
            setOverrideLibToken(libToken)
        }
    )
}
