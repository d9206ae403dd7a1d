/*
 * Turns a list index into a key by applying key to the item at that index.
 */
package com.example.lenon

@Suppress("FunctionName")
internal class ChatsScreenItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
