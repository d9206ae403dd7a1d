/*
 * Holds an empty RPC request configuration that adds nothing to the request.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

internal val SearchByLenonIdRpc: RpcRequestBuilder.() -> Unit = {}
