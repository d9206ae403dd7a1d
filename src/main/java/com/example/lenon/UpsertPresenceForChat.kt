/*
 * Records online presence tied to the given chat's id through upsertMyPresence.
 */
package com.example.lenon

internal suspend fun upsertPresenceForChat(chat: DirectChatRow) {
    upsertMyPresence(true, chat.chatId)
}
