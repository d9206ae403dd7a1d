// Stand-in for RuStore Pay SDK's ProductPurchaseParams and ProductId (ru.rustore.sdk:pay): the
// product to buy; the app passes only the product id and leaves the five optional values null.
package ru.rustore.sdk.pay.model

class ProductId(val value: String)

class ProductPurchaseParams(
    val productId: ProductId,
    val quantity: Int?,
    val orderId: String?,
    val developerPayload: String?,
    val appUserId: String?,
    val appUserEmail: String?,
)
