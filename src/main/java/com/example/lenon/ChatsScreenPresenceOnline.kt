/*
 * Marks the current user online through upsertMyPresence, with null as its second argument.
 */
package com.example.lenon

suspend fun chatsScreenPresenceOnline() {
    upsertMyPresence(isOnline = true, null)
}
