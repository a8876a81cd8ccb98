/*
 * Holds one auditor's assignment to an event: the auditor's ID, full name and employee number,
 * plus the event, company, typeId and step, all strings defaulting to empty.
 */
package com.meltatec.framework.models

data class AuditorsForEvent(

        /**
         * ID
         */
        var id: String = "",

        /**  审核员ID */
        var auditEmployeeId: String = "",

         /**  审核员姓名 */
        var auditFullName: String = "",

        /**  审核员工号 */
        var auditEmpNum: String = "",

        /**  事件ID */
        var eventId: String = "",

        /**  公司ID */
        var companyId: String = "",

        var typeId: String = "",

        /** 审核步骤 **/
        var step: String = ""
)
