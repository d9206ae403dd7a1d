/*
 * An RPC request configurator that adds nothing to the builder.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

object LoadMembersEmptyRpcBuilder : (RpcRequestBuilder) -> Unit {
    override fun invoke(builder: RpcRequestBuilder) = Unit
}
