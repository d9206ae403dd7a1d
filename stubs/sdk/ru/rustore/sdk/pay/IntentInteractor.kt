// Stand-in for RuStore Pay SDK's IntentInteractor (ru.rustore.sdk:pay), which resumes a payment
// flow when the store sends the app back an intent.
package ru.rustore.sdk.pay

import android.content.Intent
import ru.rustore.sdk.pay.model.SdkTheme

class IntentInteractor internal constructor() {

    // The stand-in never starts a payment flow, so no intent can carry one back.
    fun proceedIntent(intent: Intent, theme: SdkTheme) = Unit
}
