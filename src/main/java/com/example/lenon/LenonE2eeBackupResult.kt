/*
 * Two-case result: Success carries a message, and Error carries a message plus an optional cause.
 */
package com.example.lenon

sealed class LenonE2eeBackupResult {
    data class Success(val message: String) : LenonE2eeBackupResult()
    data class Error(val message: String, val cause: Throwable? = null) : LenonE2eeBackupResult()
}
