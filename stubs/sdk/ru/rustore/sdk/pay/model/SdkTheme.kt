// Stand-in for RuStore Pay SDK's SdkTheme (ru.rustore.sdk:pay); the app uses the dark theme.
package ru.rustore.sdk.pay.model

enum class SdkTheme { DARK }
