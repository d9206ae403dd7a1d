/*
 * Four price filters: any price, up to 5000, 5000–10000, from 10000.
 */
package com.example.lenon

enum class PriceFilter { ANY, UP_TO_5000, FROM_5000_TO_10000, FROM_10000 }
