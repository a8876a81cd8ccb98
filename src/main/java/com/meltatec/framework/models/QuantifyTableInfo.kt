package com.meltatec.framework.models

/**
 * Every property has a default, so QuantifyTableInfo() builds an empty record: blank strings,
 * zeros, false flags, and a new AssessorInfo for each assessor field rather than one shared
 * instance.
 */
data class QuantifyTableInfo(
    var attnBy: AssessorInfo = AssessorInfo(), // 指定考核
    var auditBy: AssessorInfo = AssessorInfo(), // 审核考核
    var checkNum: Int = 0, // 待审核量化表
    var checkOpinion: String = "", // 审核意见
    var companyId: String = "",
    var completeNum: String = "", // 已完成量化表
    var createBy: AssessorInfo = AssessorInfo(), // 创建考核
    var del: Boolean = false, // 是否删除
    var draftNum: Int = 0, // 草稿量化表
    var existLed: Boolean = false,
    var info: prizeCountInfo = prizeCountInfo(),
    var modify: Boolean = false,
    var operate: Int = 0, // 0、草稿；1、创建量化表；2、指派考核人（绩效执行人）；3、提交审核；4.指派考核人（绩效）；5、指派维度考核人；6、更改维度考核人；7、绩效考核；8、公开量化表
    var quantifyDate: Long = 0L, // 考核日期
    var quantifyId: String = "", // 量化表id
    var quantifyName: String = "", // 绩效量化表名
    var remark: String = "", // 备注
    var source: Int = 0, // 数据来源 0 web添加 1  通知反馈自动添加 2 红黄牌
    var status: Int = 0,
    var updateBy: AssessorInfo = AssessorInfo(), // 审批考核
    var version: Int = 0 // 版本号
)
