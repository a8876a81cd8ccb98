/*
 * Immutable holder of three Int fields, an id string and four Boolean flags; each defaults to
 * zero, empty or false, and equality compares all eight.
 */
package com.meltatec.enterprise.event

data class SpeAuditorEventInfo(
    val aMax: Int = 0,
    val bMax: Int = 0,
    val vMax: Int = 0,
    val ids: String = "",
    val isOver: Boolean = false,
    val needAArgs: Boolean = false,
    val needBArgs: Boolean = false,
    val needOpArgs: Boolean = false
)
