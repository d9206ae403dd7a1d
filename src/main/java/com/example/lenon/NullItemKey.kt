package com.example.lenon

// Default content type for lazy list items.
private val NullItemKey: (CooperativeBranchRow) -> Any? = { null }
