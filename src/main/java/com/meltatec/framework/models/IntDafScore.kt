/*
 * Holds one score record as plain mutable fields: day counts, score components, marketing figures,
 * and ID, creation and edit fields, with no logic of its own. Every field defaults to zero or an
 * empty string, so it can be built with no arguments and filled in afterwards.
 */
package com.meltatec.framework.models

/**
 * The data class derives equals, hashCode and copy from all fields. Because every field is a var,
 * changing one after the object is put in a hash-based set or used as a map key changes its hash.
 */
data class IntDafScore(
    var absenceDays: Double = 0.0,
    var actualDays: Double = 0.0,
    var companyId: String = "",
    var createDate: String = "",
    var createPersonID: String = "",
    var createUserName: String = "",
    var delFlag: String = "",
    var dutyScore: Double = 0.0,
    var employeeId: String = "",
    var fixedScore: Double = 0.0,
    var id: String = "",
    var lastEditDate: String = "",
    var marketing2point: Double = 0.0,
    var marketingAmount: Double = 0.0,
    var marketingScore: Double = 0.0,
    var month: String = "",
    var monthStr: String = "",
    var otherLeaveDays: Double = 0.0,
    var overtime: Double = 0.0,
    var overtimeScore: Double = 0.0,
    var planDays: Double = 0.0,
    var postScore: Double = 0.0,
    var sickLeaveDays: Double = 0.0,
    var totalScore: Double = 0.0
)
