package com.example.lenon

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp

/**
 * Robolectric does not run the manifest's content providers, so the Firebase and WorkManager
 * start-up they do on a device happens here for every test.
 */
class LenonTestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        runCatching { WorkManager.initialize(this, Configuration.Builder().build()) }
    }
}
