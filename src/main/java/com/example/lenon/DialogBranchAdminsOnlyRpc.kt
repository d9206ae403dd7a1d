/*
 * Supplies a no-op RPC request configurator that leaves the builder unchanged.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

object DialogBranchAdminsOnlyRpc : Function1<RpcRequestBuilder, Unit> {
    override fun invoke(builder: RpcRequestBuilder) {  }
}
