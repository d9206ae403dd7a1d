/*
 * Holds a user's id, email and username; data-class equality compares all three.
 */
package com.example.lenon

data class User(
    val id: String,
    val email: String,
    val username: String
)
