/*
 * Names the three routes the premium store can show: MENU, BUY_ID, PREMIUM.
 */
package com.example.lenon

enum class PremiumStoreRoute { MENU, BUY_ID, PREMIUM }
