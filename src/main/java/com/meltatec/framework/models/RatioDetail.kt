/*
 * One page of detail items; list may be null, and hasMore defaults to false.
 */
package com.meltatec.framework.models

data class RatioDetail(
    var hasMore: Boolean = false,
    var list: List<RatioDetailItem>? = null
)
