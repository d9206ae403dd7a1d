/*
 * An RPC request configurator whose invoke leaves the builder unchanged.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

object SetBranchesEnabledRpcBuilder : (RpcRequestBuilder) -> Unit {
    override fun invoke(builder: RpcRequestBuilder) = Unit
}
