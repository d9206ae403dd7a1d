/*
 * Turns a per-branch key function into a key lookup by position in the given list.
 */
package com.example.lenon

internal class ItemKeyAt(
    private val key: (CooperativeBranchRow) -> Any,
    private val items: List<CooperativeBranchRow>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
