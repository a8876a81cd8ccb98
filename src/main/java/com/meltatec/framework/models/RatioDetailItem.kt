/*
 * One detail row; quantify is nullable, and other fields default to empty or zero.
 */
package com.meltatec.framework.models

data class RatioDetailItem(
    var bscore: Int = 0,
    var name: String = "",
    var eventName: String = "",
    var quantify: QuantifyInfo? = null
)
