package com.meltatec.framework.models

/**
 * 分页
 */
data class Pagination(
    val pageCount: Int = 0,
    val pageNo: Int = 0,
    val pageSize: Int = 0,
    var totalRows: Int = 0
)
