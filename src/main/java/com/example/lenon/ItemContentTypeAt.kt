/*
 * Turns a per-branch content-type function into a lookup by position in the given list.
 */
package com.example.lenon

internal class ItemContentTypeAt(
    private val contentType: (CooperativeBranchRow) -> Any?,
    private val items: List<CooperativeBranchRow>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
