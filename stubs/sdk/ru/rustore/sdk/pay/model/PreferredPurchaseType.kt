// Stand-in for RuStore Pay SDK's PreferredPurchaseType (ru.rustore.sdk:pay); the app asks for a
// one-step purchase.
package ru.rustore.sdk.pay.model

enum class PreferredPurchaseType { ONE_STEP }
