/*
 * Holds one record as flat mutable properties: two parallel groups, prefixed attn and audit, each
 * with employee id, number, name, opinion and a Long time, plus an optional nested QuantifyInfo.
 */
package com.meltatec.framework.models

import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; equals,
 * hashCode and copy compare or copy all fields, including the nested QuantifyInfo.
 */
data class BuckleAwardInfo1(
    var id: String = "",
    var quantifyName: String = "",
    var quantifyDate: Date? = null,
    var attnEmployeeId: String = "",
    var attnEmpNum: String = "",
    var attnFullName: String = "",
    var attnOpinion: String = "",
    var attnTime: Long = 0,
    var auditEmployeeId: String = "",
    var auditEmpNum: String = "",
    var auditFullName: String = "",
    var auditOpinion: String = "",
    var auditTime: Long = 0,
    var status: String = "",
    var operate: Int = 0,
    var isModify: Int = 0,
    var checkOpinion: String = "",
    var integralQuantifyInfo: QuantifyInfo? = null,
    var createEmployeeId: String = "",
    var createEmpNum: String = "",
    var remark: String = "",
    var ascore: String = "",
    var bscore: String = "",
    var opscore: String = "",
    var createEmpDeduct: Int = 0,
    var attnEmpDeduct: Int = 0,
    var suggestion: String = ""
)
