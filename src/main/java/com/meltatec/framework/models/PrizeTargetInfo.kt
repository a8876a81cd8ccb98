/*
 * Describes a prize target user; every field has a default, so it can be built without arguments.
 */
package com.meltatec.framework.models

data class PrizeTargetInfo(
        var empNum: String = "" ,//   员工号
        var fullName: String = "" ,//   姓名
        var id: String = "" ,//   用户ID
        var operateTime: String = "" ,//   操作时间
        var orgDO: OrganizationInfo = OrganizationInfo(),
        var other: OtherInfo = OtherInfo()
)
