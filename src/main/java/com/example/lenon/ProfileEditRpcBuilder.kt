/*
 * Supplies an RPC request configuration whose body is empty, so it sets nothing on the builder.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

val ProfileEditRpcBuilder: RpcRequestBuilder.() -> Unit = {}
