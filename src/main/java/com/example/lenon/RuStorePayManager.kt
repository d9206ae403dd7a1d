/*
 * Wraps the RuStore pay SDK's listener-based purchase calls in suspend functions that report their
 * outcome as a Result rather than by throwing. A purchase first runs the availability check and
 * starts only if that check succeeds. It then launches a one-step purchase with the dark theme and
 * returns the invoice id as a string.
 */
package com.example.lenon

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.SdkTheme

object RuStorePayManager {

    suspend fun checkPurchaseAvailability(): Result<Unit> = suspendCancellableCoroutine { cont ->
        RuStorePayClient.instance
            .purchaseInteractor
            .getPurchaseAvailability()
            .addOnSuccessListener { res ->
                val simple = res.javaClass.simpleName

                // Availability is judged by the result's runtime class name alone; "Unavailable"
                // also contains "Available", so the second test is needed to reject it.
                val available = simple.contains("Available", ignoreCase = true) &&
                        !simple.contains("Unavailable", ignoreCase = true)

                if (available) {
                    cont.resume(Result.success(Unit))
                    return@addOnSuccessListener
                }

                // Пытаемся выцепить причину через getCause()
                val cause: Throwable? = try {
                    // Looks up a public no-argument getCause by reflection; a missing method, a
                    // non-Throwable return value or any exception during the call gives a null
                    // cause.
                    res.javaClass.methods
                        .firstOrNull { it.name == "getCause" && it.parameterCount == 0 }
                        ?.invoke(res) as? Throwable
                } catch (_: Throwable) {
                    null
                }

                // Если у причины нет сообщения, показываем простое имя результата.
                val msg = cause?.message ?: simple
                // A cause without a message falls back to the result class's simple name.
                cont.resume(Result.failure(IllegalStateException(msg, cause)))
            }
            .addOnFailureListener { e ->
                cont.resume(Result.failure(e))
            }
    }

    suspend fun buyProduct(productId: String): Result<String> {
        val availability = checkPurchaseAvailability()
        // Any availability failure is returned unchanged, so the purchase flow is never started.
        availability.exceptionOrNull()?.let { return Result.failure(it) }

        return suspendCancellableCoroutine { cont ->
            val params = ProductPurchaseParams(
                ProductId(productId),
                null,
                null,
                null,
                null,
                null
            )

            RuStorePayClient.instance
                .purchaseInteractor
                .purchase(
                    params,
                    PreferredPurchaseType.ONE_STEP,
                    SdkTheme.DARK
                )
                .addOnSuccessListener { paymentResult ->
                    cont.resume(Result.success(paymentResult.invoiceId.value))
                }
                .addOnFailureListener { e ->
                    cont.resume(Result.failure(e))
                }
        }
    }
}
