package com.meltatec.framework.models

/**
 * Every parameter has a default, so a no-argument constructor exists and absent fields read as ""
 * or 0. Dates stay unparsed strings. taskHallEmployees may be null or hold null entries. Fields
 * are var, so changing one alters hashCode.
 */
data class NoticeDetailInfo(
    var id: String="",//任务编号
    var taskName: String="",//任务名称
    var remarks: String="",//任务说明
    var endDate: String="",//结束时间
    var readPoints: Int=0,//阅读分数
    var readCount: Int=0,//阅读人数
    var unreadPoints: Int =0,//取消阅读扣分分数
    var createFullName: String="",//发起人姓名
    var attnFullName: String="",//关注人姓名
    var auditFullName: String="",//审核人姓名
    var attnTime: String="",//关注时间
    var auditTime: String="",//审核时间
    var attnEmpNum: String="",//关注人工号
    var auditEmpNum: String="",//审核人工号
    var flagEmployeeId: String="",//是否有报名
    var flagEmpNum: String="",
    var flagName: String="",//是否有报名
    var createDate: String="",//添加时间
    var status: String="",//状态
    var operate: String="",//操作  页面显示的操作
    var attnOpinion: String="",//关注意见
    var auditOpinion: String="",//审核意见
    var createPersonID: String="",//创建人编号
    var attnEmployeeId: String="",//关注人编号
    var auditEmployeeId: String="",//审核人编号
    var pushType: String="",//关注和审核的操作 0:保存  1：提交
    var taskType: String="",//任务类型 B:任务大厅任务 P:互动考核
    var signupPoints: Int=0,//报名任务送分
    var signupEndDate: String="", // 报名截止时间
    var kfType: Int=0, // 考核类型 1:考核打分 2:考核扣分
    var dzPoints: Int=0, // 点赞分数
    var pointsLimit: Int=0, // 点赞总次数
    var fbkfPoints: Int=0, // 发布送分
    var createPoints: Int=0, // 发起过程发送分
    var taskHallEmployees: List<TaskHallEmpInfo?>?=null, //发布任务最后一节点人
)
