/*
 * Pairs two integer event counts, both defaulting to zero.
 */
package com.meltatec.framework.models

data class ValueEventTotal(
    var opSize : Int = 0,
    /**
     *总数
     */
    var opTotal : Int = 0
)
