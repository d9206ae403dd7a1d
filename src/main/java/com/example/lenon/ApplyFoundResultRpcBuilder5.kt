/*
 * Callback for configuring an RPC request; it returns without touching the builder.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

@Suppress("FunctionName")
internal object ApplyFoundResultRpcBuilder5 : (RpcRequestBuilder) -> Unit {
    override fun invoke(builder: RpcRequestBuilder) = Unit
}
