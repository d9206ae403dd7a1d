/*
 * Content-type function that returns null for every item, whatever it receives.
 */
package com.example.lenon

@Suppress("FunctionName")
internal object NullContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
