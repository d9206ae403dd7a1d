// Stand-in for RuStore Pay SDK's ProductPurchaseResult and InvoiceId (ru.rustore.sdk:pay): the
// value a successful purchase would give; the stand-in never produces one.
package ru.rustore.sdk.pay.model

class ProductPurchaseResult(val invoiceId: InvoiceId)

class InvoiceId(val value: String)
