/*
 * Holds an empty RPC request configuration that leaves the builder unchanged.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

internal val CooperativeBranchRpc: RpcRequestBuilder.() -> Unit = {}
