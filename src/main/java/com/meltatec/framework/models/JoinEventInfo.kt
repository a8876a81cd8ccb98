/*
 * Immutable record of three min/max Int pairs, four Boolean flags and three Strings, all
 * defaulting to zero, false or empty.
 */
package com.meltatec.framework.models

data class JoinEventInfo(
    val ascoreMax: Int = 0,
    val ascoreMin: Int = 0,
    val bscoreMax: Int = 0,
    val bscoreMin: Int = 0,
    val opscoreMax: Int = 0,
    val opscoreMin: Int = 0,
    val audit: Boolean = false,
    val count: Boolean = false,
    val eventName: String = "",
    val id: String = "",
    val prize: Boolean = false,
    val remarks: String = "",
    val valid: Boolean = false
)
