/*
 * Marks the current user offline through upsertMyPresence, with null as its second argument.
 */
package com.example.lenon

suspend fun chatsScreenPresenceOffline() {
    upsertMyPresence(isOnline = false, null)
}
