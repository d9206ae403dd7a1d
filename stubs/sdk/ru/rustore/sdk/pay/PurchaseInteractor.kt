// Stand-in for RuStore Pay SDK's PurchaseInteractor (ru.rustore.sdk:pay): no payment can be made
// here, so availability answers Unavailable with its cause and a purchase fails with the same cause.
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult
import ru.rustore.sdk.pay.model.SdkTheme

class PurchaseInteractor internal constructor() {

    fun getPurchaseAvailability(): Task<PurchaseAvailabilityResult> =
        Task.success(PurchaseAvailabilityResult.Unavailable(unpaid()))

    fun purchase(
        params: ProductPurchaseParams,
        preferredPurchaseType: PreferredPurchaseType,
        sdkTheme: SdkTheme,
    ): Task<ProductPurchaseResult> = Task.failure(unpaid())

    private fun unpaid() = IllegalStateException("RuStore Pay: payments are not available on this device")
}
