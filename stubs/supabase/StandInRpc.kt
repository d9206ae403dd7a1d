// Stand-in for the Supabase back end (auth/PostgREST/storage/functions) of Lenon, written from the app's calls:
// the PostgREST functions (POST /rest/v1/rpc/<name>) with the rules a real back end keeps, computed from stored state.
package supabase.standin

import kotlinx.serialization.json.*
import java.time.Instant

private fun refuse(message: String): Nothing = throw Refused(message)

private fun JsonObject.req(key: String): String = str(key) ?: refuse("Не передан параметр $key")
private fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull

/** Answers one function call; null means no content (a void function). */
internal fun SupabaseStandIn.rpc(name: String, p: JsonObject, uid: String?): JsonElement? {
    if (name == "get_email_by_lenon_id") {
        // Anonymous on purpose: the login screen looks the email up before there is a session.
        return JsonPrimitive(profileByLenonId(p.str("input_lenon_id")?.trim() ?: "")?.let { usersM[it.id]?.email } ?: "")
    }
    val me = uid ?: refuse("Не выполнен вход")
    val profile = profilesM.getValue(me)
    fun chat(key: String = "p_chat_id") = chatsM[p.req(key)] ?: refuse("Чат не найден")
    fun roleIn(c: Chat, user: String = me) = rootOf(c).members[user]
    fun member(c: Chat) = c.also { roleIn(it) ?: refuse("Нет доступа к чату") }
    fun typed(c: Chat, type: String) = c.also { if (it.type != type) refuse("Неверный тип чата") }
    fun manager(c: Chat) = c.also {
        val ok = if (c.type == "efir") roleIn(c) == "owner" else roleIn(c) in setOf("owner", "admin")
        if (!ok) refuse("Недостаточно прав")
    }
    fun title(min: Int) = p.req("p_title").trim().also { if (it.length < min) refuse("Название слишком короткое") }
    fun branch() = branchesM[p.req("p_branch_id")] ?: refuse("Ветка не найдена")
    fun target(c: Chat) = p.req("p_user_id").also {
        if (rootOf(c).members[it] == null) refuse("Пользователь не состоит в чате")
        if (rootOf(c).members[it] == "owner") refuse("Нельзя изменить роль владельца")
    }
    fun setRole(c: Chat, from: String, to: String): JsonElement? {
        val t = target(c)
        if (c.members[t] != from) refuse("У пользователя другая роль")
        c.members[t] = to
        return null
    }
    fun newChat(title: String?, type: String, owner: String?, parent: String? = null) =
        Chat(uuid(), title, type, owner, parent, now()).also { chatsM[it.id] = it; owner?.let { o -> it.members[o] = "owner" } }
    fun deleteChat(c: Chat) {
        val ids = setOf(c.id) + branchesM.values.filter { it.cooperativeId == c.id }.map { it.chatId }
        chatsM.keys.removeAll(ids); messagesM.removeAll { it.chatId in ids }; branchesM.values.removeAll { it.cooperativeId == c.id || it.chatId == c.id }
        holdsM.filter { it.boundType != "user" && it.boundId in ids }.forEach { it.boundType = null; it.boundId = null }
    }
    fun messageRow(m: Message) = row(
        "id" to m.id, "chat_id" to m.chatId, "sender_id" to m.senderId, "content" to m.content, "created_at" to m.createdAt,
        "reply_to_message_id" to m.replyTo, "image_url" to m.imageUrl, "file_name" to m.fileName, "delivered_at" to m.deliveredAt, "read_at" to m.readAt,
    )
    fun lastIn(chatId: String) = messagesM.lastOrNull { it.chatId == chatId }
    fun mark(read: Boolean): JsonElement? {
        val c = member(chat())
        val ids = (p["p_message_ids"] as? JsonArray)?.mapNotNull { it.text() }?.toSet() ?: emptySet()
        val t = now()
        messagesM.filter { it.chatId == c.id && it.id in ids && it.senderId != me }.forEach {
            if (it.deliveredAt == null) it.deliveredAt = t
            if (read && it.readAt == null) it.readAt = t
        }
        return null
    }
    // Reserved Lenon IDs: a paid hold is ownership; an ordinary ID in use belongs to its user.
    fun owner(id: String) = holdsM.lastOrNull { it.lenonId == id && it.paid }
    fun status(id: String): String {
        val owned = owner(id)
        return when {
            owned != null -> if (owned.boundType != null) "bound" else "sold"
            profilesM.values.any { it.baseLenonId == id } -> "bound"
            holdsM.any { it.lenonId == id && it.userId != me && it.expiresAt.isAfter(Instant.now()) } -> "held"
            else -> "available"
        }
    }
    fun reservedRow(id: String): JsonObject {
        val owned = owner(id)
        val base = profilesM.values.firstOrNull { it.baseLenonId == id }
        return row(
            "lenon_id" to id, "category" to LenonIds.category(id), "price_rub" to LenonIds.price(id), "status" to status(id),
            "is_paid" to (owned != null), "is_sold" to (owned != null), "owner_user_id" to (owned?.userId ?: base?.id),
            "bound_entity_type" to (owned?.boundType ?: base?.let { "user" }),
            "bound_profile_id" to (if (owned?.boundType == "user") owned.boundId else base?.id),
            "bound_chat_id" to owned?.boundId?.takeIf { owned.boundType != "user" },
            "is_investor_reserved" to LenonIds.isInvestorReserved(id),
        )
    }
    fun selfOnly() { if (p.str("p_user_id") != me) refuse("Недостаточно прав") }
    fun release(h: Hold) {
        when (h.boundType) {
            "user" -> profilesM[h.boundId]?.let { if (it.lenonId == h.lenonId) it.lenonId = it.baseLenonId }
            null -> Unit
            else -> chatsM[h.boundId]?.let { if (it.lenonId == h.lenonId) it.lenonId = null }
        }
        h.boundType = null; h.boundId = null
    }
    fun ownedHold(): Hold {
        selfOnly()
        return owner(p.req("p_lenon_id"))?.takeIf { it.userId == me } ?: refuse("Этот Lenon ID вам не принадлежит")
    }

    return when (name) {
        "get_my_direct_chats" -> JsonArray(chatsM.values.filter { it.type != "branch" && me in it.members }
            .sortedByDescending { lastIn(it.id)?.createdAt ?: it.createdAt }
            .map { c ->
                val other = c.pair.firstOrNull { it != me }?.let { profilesM[it] }
                val last = lastIn(c.id)
                row(
                    "chat_id" to c.id, "chat_type" to c.type, "title" to c.title, "chat_lenon_id" to c.lenonId, "owner_id" to c.ownerId,
                    "chat_avatar_url" to c.avatarUrl, "is_readonly" to (c.type == "efir" && c.members[me] !in setOf("owner", "editor")),
                    "other_user_id" to other?.id, "other_lenon_id" to other?.lenonId, "other_name" to other?.username,
                    "other_avatar_url" to other?.avatarUrl, "last_message" to last?.content, "last_message_time" to last?.createdAt,
                    "branches_enabled" to (c.type == "cooperative" && c.branchesEnabled),
                )
            })
        "upsert_my_profile_setup" -> {
            p.req("p_username").trim().takeIf { it.isNotEmpty() }?.let { profile.username = it } // blank keeps the nickname
            p.str("p_avatar_url")?.let { profile.avatarUrl = it }
            null
        }
        "find_profile_by_lenon_id" -> JsonArray(listOfNotNull(profileByLenonId(p.req("p_lenon_id").trim())?.let {
            row("id" to it.id, "lenon_id" to it.lenonId, "username" to it.username, "avatar_url" to it.avatarUrl)
        }))
        "create_direct_chat_by_lenon_id" -> {
            val other = profileByLenonId(p.req("target_lenon_id").trim()) ?: refuse("Пользователь с таким Lenon ID не найден")
            if (other.id == me) refuse("Нельзя создать чат с самим собой")
            val c = chatsM.values.firstOrNull { it.type == "direct" && it.pair == setOf(me, other.id) }
                ?: newChat(null, "direct", null).also { it.pair = setOf(me, other.id) }
            c.pair.forEach { c.members.putIfAbsent(it, "member") }
            JsonPrimitive(c.id)
        }
        "create_cooperative" -> JsonPrimitive(newChat(title(3), "cooperative", me).id)
        "create_efir" -> JsonPrimitive(newChat(title(3), "efir", me).id)
        "leave_or_delete_chat" -> {
            val c = chat()
            if (c.type == "branch") refuse("Ветку нельзя покинуть")
            when (c.members[me]) {
                null -> refuse("Нет доступа к чату")
                "owner" -> deleteChat(c) // the owner leaving deletes the chat for everyone
                else -> { c.members.remove(me); if (c.members.isEmpty()) deleteChat(c) }
            }
            null
        }
        "add_user_to_cooperative_by_lenon_id" -> {
            val c = manager(chat()).also { if (it.type != "cooperative" && it.type != "efir") refuse("Неверный тип чата") }
            val user = profileByLenonId(p.req("p_target_lenon_id").trim()) ?: refuse("Пользователь с таким Lenon ID не найден")
            if (user.id in c.members) refuse("Пользователь уже состоит в чате")
            c.members[user.id] = if (c.type == "efir") "subscriber" else "member"
            null
        }
        "remove_user_from_cooperative", "remove_user_from_efir" -> {
            val c = manager(typed(chat(), if (name.endsWith("efir")) "efir" else "cooperative"))
            val t = target(c)
            if (c.members[t] == "admin" && c.members[me] != "owner") refuse("Недостаточно прав")
            c.members.remove(t)
            null
        }
        "promote_cooperative_member_to_admin" -> setRole(manager(typed(chat(), "cooperative")), "member", "admin")
        "demote_cooperative_admin" -> setRole(manager(typed(chat(), "cooperative")), "admin", "member")
        "promote_efir_editor" -> setRole(manager(typed(chat(), "efir")), "subscriber", "editor")
        "demote_efir_editor" -> setRole(manager(typed(chat(), "efir")), "editor", "subscriber")
        "get_chat_members" -> {
            val c = rootOf(member(chat()))
            val order = listOf("owner", "admin", "editor", "member", "subscriber")
            JsonArray(c.members.entries.sortedBy { order.indexOf(it.value) }.map { (id, role) ->
                val pr = profilesM[id]
                row("user_id" to id, "lenon_id" to pr?.lenonId, "username" to pr?.username, "avatar_url" to pr?.avatarUrl, "role" to role)
            })
        }
        "get_chat_messages" -> {
            val c = member(chat())
            JsonArray(messagesM.filter { it.chatId == c.id }.map { messageRow(it) })
        }
        "send_chat_message" -> {
            val c = member(chat())
            val role = roleIn(c)
            if (c.type == "efir" && role != "owner" && role != "editor") refuse("Публиковать в Эфире могут только владелец и редакторы")
            if (c.type == "branch" && branchesM.values.any { it.chatId == c.id && it.adminsOnly } && role != "owner" && role != "admin") {
                refuse("В этой ветке могут писать только администраторы")
            }
            val content = p.str("p_content") ?: ""
            val image = p.str("p_image_url")
            if (content.isBlank() && image.isNullOrBlank()) refuse("Пустое сообщение")
            val m = Message(uuid(), c.id, me, content, now(), p.str("p_reply_to_message_id"), image, p.str("p_file_name"))
            messagesM += m
            // A direct chat reappears for a user who had left it.
            c.pair.forEach { c.members.putIfAbsent(it, "member") }
            JsonArray(listOf(messageRow(m)))
        }
        "mark_direct_messages_delivered" -> mark(read = false)
        "mark_direct_messages_read" -> mark(read = true)
        "get_cooperative_branches_v2" -> {
            val c = member(typed(chatsM[p.req("p_cooperative_id")] ?: refuse("Чат не найден"), "cooperative"))
            fun branchRow(id: String, chatId: String, title: String?, pos: Int, main: Boolean, adminsOnly: Boolean, created: String) = row(
                "out_branch_id" to id, "out_cooperative_id" to c.id, "out_branch_chat_id" to chatId, "out_title" to title,
                "out_position" to pos, "out_is_main" to main, "out_admins_only" to adminsOnly, "out_created_at" to created,
                "out_last_message" to lastIn(chatId)?.content, "out_last_message_time" to lastIn(chatId)?.createdAt,
            )
            JsonArray(listOf(branchRow(c.id, c.id, "Основной чат", 0, true, false, c.createdAt)) +
                branchesM.values.filter { it.cooperativeId == c.id }.sortedBy { it.position }
                    .map { branchRow(it.id, it.chatId, it.title, it.position, false, it.adminsOnly, it.createdAt) })
        }
        "create_cooperative_branch_v2" -> {
            val c = manager(typed(chatsM[p.req("p_cooperative_id")] ?: refuse("Чат не найден"), "cooperative"))
            val t = title(2)
            val bc = newChat(t, "branch", c.ownerId, c.id).also { it.members.clear() }
            val pos = (branchesM.values.filter { it.cooperativeId == c.id }.maxOfOrNull { it.position } ?: 0) + 1
            val b = Branch(uuid(), c.id, bc.id, t, pos, false, bc.createdAt).also { branchesM[it.id] = it }
            JsonPrimitive(b.id)
        }
        "delete_cooperative_branch_v2" -> {
            val b = branch(); manager(chatsM.getValue(b.cooperativeId))
            chatsM[b.chatId]?.let { deleteChat(it) }
            branchesM.remove(b.id)
            null
        }
        "rename_cooperative_branch_v2" -> {
            val b = branch(); manager(chatsM.getValue(b.cooperativeId))
            b.title = title(2); chatsM[b.chatId]?.title = b.title
            null
        }
        "set_cooperative_branch_admins_only_v2" -> {
            val b = branch(); manager(chatsM.getValue(b.cooperativeId))
            b.adminsOnly = p.bool("p_admins_only") ?: refuse("Не передан параметр p_admins_only")
            null
        }
        "get_cooperative_settings" -> {
            val c = member(typed(chatsM[p.req("p_cooperative_id")] ?: refuse("Чат не найден"), "cooperative"))
            JsonArray(listOf(row("title" to c.title, "avatar_url" to c.avatarUrl, "branches_enabled" to c.branchesEnabled)))
        }
        "set_cooperative_branches_enabled" -> {
            val c = manager(typed(chatsM[p.req("p_cooperative_id")] ?: refuse("Чат не найден"), "cooperative"))
            c.branchesEnabled = p.bool("p_enabled") ?: refuse("Не передан параметр p_enabled")
            null
        }
        "update_cooperative_info", "update_efir_info" -> {
            val c = manager(typed(chat(), if (name == "update_efir_info") "efir" else "cooperative"))
            c.title = title(3)
            p.str("p_avatar_url")?.let { c.avatarUrl = it }
            null
        }
        "upsert_my_presence" -> {
            presenceM[me] = Presence(me, p.bool("p_is_online") ?: false, p.str("p_active_chat_id"), now())
            null
        }
        "upsert_my_push_token" -> {
            val device = p.req("p_device_id")
            val provider = p.req("p_provider")
            pushTokensM.removeAll { it.userId == me && it.deviceId == device && it.provider == provider }
            pushTokensM += PushToken(me, device, provider, p.req("p_push_token"), p.bool("p_notification_permission_granted") ?: false,
                p.str("p_device_model"), p.str("p_os_version"), p.str("p_app_version"), now())
            null
        }
        "upsert_my_e2ee_device_bundle" -> {
            val device = p.req("p_device_id")
            val old = bundlesM.firstOrNull { it.userId == me && it.deviceId == device }
            val keys = old?.preKeys ?: mutableListOf()
            (p["p_one_time_prekeys"] as? JsonArray)?.map { it.jsonObject }?.forEach { k ->
                val id = k.req("key_id")
                if (keys.none { it.keyId == id }) keys += PreKey(id, k.req("public_key"))
            }
            bundlesM.remove(old)
            bundlesM += DeviceBundle(me, device, p.req("p_identity_public_key"), p.req("p_signed_prekey_public_key"),
                p.req("p_signed_prekey_signature"), p.str("p_identity_fingerprint"), now(), keys)
            null
        }
        "get_my_e2ee_identity_bundle" -> bundlesM.lastOrNull { it.userId == me }?.let {
            row("device_id" to it.deviceId, "identity_public_key" to it.identityPublicKey, "signed_prekey_public_key" to it.signedPreKeyPublicKey,
                "signed_prekey_signature" to it.signedPreKeySignature, "identity_fingerprint" to it.identityFingerprint)
        } ?: JsonNull
        "get_user_e2ee_bundle" -> {
            val target = p.req("p_target_user_id")
            val b = bundlesM.lastOrNull { it.userId == target } ?: return row("found" to false, "user_id" to target)
            val key = b.preKeys.firstOrNull { !it.used }?.also { it.used = true } // each one-time pre-key is handed out once
            row("found" to true, "user_id" to target, "device_id" to b.deviceId, "identity_public_key" to b.identityPublicKey,
                "signed_prekey_public_key" to b.signedPreKeyPublicKey, "signed_prekey_signature" to b.signedPreKeySignature,
                "identity_fingerprint" to b.identityFingerprint, "one_time_prekey_id" to key?.keyId, "one_time_prekey_public_key" to key?.publicKey)
        }
        "upsert_my_e2ee_key_backup" -> {
            val t = now()
            backupsM[me] = KeyBackup(me, p.req("p_payload"), p.req("p_fingerprint"), (p["p_backup_version"] as? JsonPrimitive)?.intOrNull ?: 1,
                backupsM[me]?.createdAt ?: t, t)
            null
        }
        "search_reserved_lenon_id" -> {
            val id = p.req("p_lenon_id").trim()
            JsonArray(if (LenonIds.isValid(id)) listOf(reservedRow(id)) else emptyList())
        }
        "suggest_reserved_lenon_id_by_price" -> JsonArray(listOfNotNull(
            LenonIds.suggest(p.str("p_price_filter") ?: "any") { status(it) == "available" }?.let { reservedRow(it) }
        ))
        "hold_lenon_id_for_purchase" -> {
            selfOnly()
            val id = p.req("p_lenon_id").trim()
            if (!LenonIds.isValid(id)) refuse("Некорректный Lenon ID")
            if (LenonIds.isInvestorReserved(id)) refuse("Этот ID зарезервирован под инвесторов")
            if (status(id) != "available") refuse("Этот ID сейчас недоступен")
            val minutes = (p["p_hold_minutes"] as? JsonPrimitive)?.longOrNull ?: 15
            holdsM.removeAll { it.lenonId == id && it.userId == me && !it.paid }
            val h = Hold(uuid(), id, me, Instant.now().plusSeconds(minutes * 60)).also { holdsM += it }
            JsonArray(listOf(row("hold_id" to h.id, "lenon_id" to id, "category" to LenonIds.category(id), "price_rub" to LenonIds.price(id),
                "product_id" to LenonIds.productId(id), "expires_at" to TS.format(h.expiresAt))))
        }
        "get_my_owned_reserved_lenon_ids" -> {
            selfOnly()
            JsonArray(holdsM.filter { it.userId == me && it.paid && owner(it.lenonId) === it }.map { h ->
                row("lenon_id" to h.lenonId, "category" to LenonIds.category(h.lenonId), "price_rub" to LenonIds.price(h.lenonId),
                    "status" to (if (h.boundType != null) "bound" else "sold"), "is_paid" to true, "is_sold" to true,
                    "bound_entity_type" to h.boundType, "bound_profile_id" to h.boundId?.takeIf { h.boundType == "user" },
                    "bound_chat_id" to h.boundId?.takeIf { h.boundType != "user" })
            })
        }
        "bind_owned_lenon_id" -> {
            val h = ownedHold()
            val type = p.req("p_entity_type")
            val entity = p.req("p_entity_id")
            when (type) {
                "user" -> if (entity != me) refuse("Недостаточно прав")
                "cooperative", "efir" -> chatsM[entity]?.takeIf { it.type == type && it.ownerId == me } ?: refuse("Можно привязать только к своему чату")
                else -> refuse("Неизвестный тип привязки")
            }
            release(h)
            holdsM.filter { it.paid && it.boundType == type && it.boundId == entity }.forEach { release(it) }
            h.boundType = type; h.boundId = entity
            if (type == "user") profile.lenonId = h.lenonId else chatsM.getValue(entity).lenonId = h.lenonId
            null
        }
        "unbind_owned_lenon_id" -> { release(ownedHold()); null }
        else -> throw Refused("Could not find the function public.$name in the schema cache", 404, "PGRST202")
    }
}
