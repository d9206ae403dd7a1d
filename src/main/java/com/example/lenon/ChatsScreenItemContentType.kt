/*
 * Maps a list index to its item's content type by looking up the item in items and passing it to
 * contentType.
 */
package com.example.lenon

@Suppress("FunctionName")
internal class ChatsScreenItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
