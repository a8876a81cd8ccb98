/*
 * Holds one assessment audit record as a mutable value object, grouping the assessed employee, the
 * auditor and the submitter, each with their own IDs, names, opinions and times, alongside scores,
 * deductions and a nested IntegralQuantifyInfo.
 */
package com.meltatec.framework.models

/**
 * Every property has a default, so MyAuditInfo() gives an empty record of empty strings and zeros.
 * Each call builds its own fresh IntegralQuantifyInfo. Scores are kept as strings, while
 * deductions are Ints. As a data class, its copy and equals cover every constructor property.
 */
data class MyAuditInfo( //考核审核
        var quantifyName: String = "",   //考核名称
        var quantifyDate: String = "",     //日期
        var attnEmployeeId: String = "",  /*被考核人ID*/
        var attnEmpNum: String = "",
        var attnFullName: String = "",
        var attnOpinion: String = "",
        var attnTime: String = "",        /*考核时间*/
        var auditEmployeeId: String = "",  /*审核人ID*/
        var auditEmpNum: String = "",      /*审核人工号*/
        var auditFullName: String = "",    /*审核人*/
        var auditOpinion: String = "",     /*审核意见*/
        var auditTime: String = "", /*审核时间*/
        var status: String = "",
        var operate: Int = 0,             /*操作状态*/
        var isModify: Int = 0,             /*是否修改*/
        var checkOpinion: String = "",     /*审核意见*/
        var integralQuantifyInfo: IntegralQuantifyInfo = IntegralQuantifyInfo(),
        var createEmployeeId: String = "", /*A提交人id*/
        var createEmpNum: String = "",     /*A提交人工号*/
        var createUserName: String = "",
        var createFullName: String = "",   /*A提交人姓名*/
        var remark: String = "",
        var ascore: String = "",          /*A类得分*/
        var bscore: String = "",             /*B类得分*/
        var opscore: String = "",           /*操作人(A/B类)总得分*/
        var createEmpDeduct: Int = 0,      //创建人扣分
        var attnEmpDeduct: Int = 0,        //被考核人扣分
        var suggestion: String = "",       //建议内容
        var id: String = ""
)
