package com.meltatec.framework.models

import java.util.Date

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. Unset values
 * are empty strings or 0 rather than null, except createDate. Flags such as isDel and isPrize are
 * Int 0/1 values, not Boolean. equals and hashCode cover every var field, so changing one while
 * the object sits in a hashed collection makes it unfindable.
 */
data class ListPrizeInfo(
        /**
		 * 考勤人工号
		 */
		var attnEmpNum: String = "",
		/**
		 * 考勤人ID，即考勤人
		 */
		var attnEmployeeId: String = "",
		/**
		 * 考勤人
		 */
		var attnFullName: String = "",
		/**
		 * 审核人
		 */
		var auditEmpNum: String = "",
		/**
		 * 审核人员工ID
		 */
		var auditEmployeeId: String = "",
		/**
		 * 审核人
		 */
		var auditFullName: String = "",
		/**
		 * 基准分
		 */
		var bscore: Int = 0,
		/**
		 * 公司ID
		 */
		var companyId: String = "",
		/**
		 * 创建提名时间日期
		 */
		var createDate: Date? = null,
		/**
		 * 创建人工号
		 */
		var createEmpNum: String = "",
		/**
		 * 创建人ID
		 */
		var createEmployeeId: String = "",
		/**
		 * 创建人的身份证
		 */
		var createPersonID: String = "",
		/**
		 * 创建人昵称（真实姓名）
		 */
		var createUserName: String = "",
		/**
		 * 创建人全名
		 */
		var createFullName: String = "",
		/**
		 * 部门ID
		 */
		var departmentId: String = "",
		/**
		 * 描述
		 */
		var descr: String = "",
		/**
		 * 被授奖人工号
		 */
		var empNum: String = "",
		/**
		 *被授奖人ID
		 */
		var employeeId: String = "",
		/**
		 * 活动ID
		 */
		var eventId: String = "",
		/**
		 * 活动名称
		 */
		var eventName: String = "",
		/**
		 *id
		 */
		var id: String = "",
		/**
		 * 是否删除（1：是，0：否）0：默认/1：已删除
		 */
		var isDel: Int = 0,
		/**
		 * 是否被打印
		 */
		var isPrint: Int = 0,
		/**
		 * 已打印数量
		 */
		var isPrintNum: Int = 0,
		/**
		 * 是否被审核，	0：未审核，1：已经审核
		 */
		var isPrize: Int = 0,
		/**
		 * 是否回收（1：是，0：否）公式
		 */
		var isRecycle: Int = 0,
		/**
		 * 名称
		 */
		var name: String = "",
		/**
		 * 未打印数量
		 */
		var noPrintNum: Int = 0,
		/**
		 * 公式ID
		 */
		var normId: String = "",
		/**
		 * 公式名称
		 */
		var normName: String = "",
		/**
		 *积分分数
		 */
		var num: Int = 0,
		/**
		 *提名时间
		 */
		var quantifyDate: String = "",
		/**
		 *提名人ID
		 */
		var quantifyId: String = "",
		/**
		 *提名人
		 */
		var quantifyName: String = "",
		/**
		 * 奖品类型ID
		 */
		var typeId: String = "",
		/**
		 *奖品类型名称
		 */
		var typeName: String = ""
)
