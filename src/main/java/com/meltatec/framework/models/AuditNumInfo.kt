/*
 * Mutable pair of counters; each starts at zero when omitted.
 */
package com.meltatec.framework.models

data class AuditNumInfo(
        var myReviewNum: Int = 0, //待审核
        var myReviewedNum: Int = 0 //	已审核
)
