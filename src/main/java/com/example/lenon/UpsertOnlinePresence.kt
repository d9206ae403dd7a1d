/*
 * Records online presence with a null chat id through upsertMyPresence.
 */
package com.example.lenon

private suspend fun upsertOnlinePresence() {
    upsertMyPresence(true, null)
}
