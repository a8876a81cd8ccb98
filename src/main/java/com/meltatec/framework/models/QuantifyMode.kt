/*
 * Holds one evaluation-management record as mutable string properties; each defaults to empty, so
 * it can be built with no arguments.
 */
package com.meltatec.framework.models

/**
 * The three copySomeoneEmp fields store an employee's id, name and number.
 */
data class QuantifyMode (
       var quantifyName :String="",    //考评管理名称
       var createUserName: String="",   //创建人
       var attnFullName : String = "",  //关注人
       var auditFullName:String="",     //审核人
       var remark:String="",            //备注
       var copySomeoneEmpId:String="",
       var copySomeoneEmpName:String="",
       var copySomeoneEmpNum:String = ""
)
