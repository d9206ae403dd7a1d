/*
 * Maps a list index to its item's key via the given function.
 */
package com.example.lenon

class DialogItemsKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
