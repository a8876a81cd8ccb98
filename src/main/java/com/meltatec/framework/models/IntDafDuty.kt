/*
 * Holds one duty record as mutable fields, each defaulting to an empty string or 0.0, so an
 * instance can be built without arguments.
 */
package com.meltatec.framework.models

data class IntDafDuty(
    var delFlag: String="",
    var dutyName: String="",
    var fdOffDay: Double=0.0,
    var fullAtt: Double=0.0,
    var fullDay: String="",
    var id: String="",
    var lessOff: Double=0.0,
    var multiOff: Double=0.0,
    var otherLeave: Double=0.0,
    var postSttendance: Double=0.0,
    var sickLeave: Double=0.0,
    var totalScore:Double=0.0
)
