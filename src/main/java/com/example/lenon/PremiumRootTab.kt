/*
 * Two root tabs of the premium screen: store and my purchases.
 */
package com.example.lenon

enum class PremiumRootTab { STORE, MY_PURCHASES }
