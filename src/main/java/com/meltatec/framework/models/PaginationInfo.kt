/*
 * Mutable paging state plus an all flag; every field defaults to false or zero.
 */
package com.meltatec.framework.models

data class PaginationInfo(
        var all: Boolean = false,
        var pageCount: Int = 0,
        var pageNo: Int = 0,
        var pageSize: Int = 0,
        var totalRows: Int = 0
)
