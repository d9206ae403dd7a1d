/*
 * Content type function that returns null for every item.
 */
package com.example.lenon

object DialogItemsNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
