/*
 * Overtime amount as a Double, with formula and score kept as plain strings.
 */
package com.meltatec.framework.models

data class OverTimeInfo(
        var overtime: Double = 0.0,
        var overtimeFormula: String = "",
        var overtimeScore: String = ""
)
