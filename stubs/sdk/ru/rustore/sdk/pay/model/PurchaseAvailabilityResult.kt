// Stand-in for RuStore Pay SDK's PurchaseAvailabilityResult (ru.rustore.sdk:pay). RuStorePayManager
// tells the answers apart by class simple name and reads the cause through getCause().
package ru.rustore.sdk.pay.model

sealed class PurchaseAvailabilityResult {
    class Unavailable(val cause: Throwable) : PurchaseAvailabilityResult()
}
