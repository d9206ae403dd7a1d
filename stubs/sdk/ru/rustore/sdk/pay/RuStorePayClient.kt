// Stand-in for RuStore Pay SDK's RuStorePayClient (ru.rustore.sdk:pay). It is billing, so it
// answers as a device where paying is not possible: purchases are unavailable and a purchase fails.
// Both access forms the app uses are served: RuStorePayClient.instance and getInstance().
package ru.rustore.sdk.pay

class RuStorePayClient private constructor() {

    val purchaseInteractor = PurchaseInteractor()

    private val intentInteractor = IntentInteractor()

    fun getIntentInteractor(): IntentInteractor = intentInteractor

    companion object {
        @JvmField
        val instance = RuStorePayClient()

        fun getInstance(): RuStorePayClient = instance
    }
}
