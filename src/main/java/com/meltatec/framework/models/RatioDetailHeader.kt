/*
 * Three integer counts, award, cut and num, each defaulting to zero.
 */
package com.meltatec.framework.models

data class RatioDetailHeader(
    var award: Int = 0,
    var cut: Int = 0,
    var num: Int = 0
)
