/*
 * Holds one person's ranking row as mutable fields, each with a default value.
 */
package com.meltatec.framework.models

data class RankPersonInfo(
    var name: String = "",
    var employeeId: String = "",
    var department: String = "",
    var bscoreMonth: Double = 0.0,
    var bscoreMonth1: String = "",
    var rankNum:String = "",
    var avgScore: Double = 0.0
)
