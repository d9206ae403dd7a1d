package com.example.lenon

// Default content type for lazy list items.
internal val NullBranchContentType: (CooperativeBranchRow) -> Any? = { null }
