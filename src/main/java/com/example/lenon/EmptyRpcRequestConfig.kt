/*
 * Shared no-op RPC request setup that leaves builder defaults unchanged.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

val EmptyRpcRequestConfig: RpcRequestBuilder.() -> Unit = {}
