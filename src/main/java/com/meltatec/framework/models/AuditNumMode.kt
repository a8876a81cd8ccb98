/*
 * Mutable holder of three review counters; each is zero unless set.
 */
package com.meltatec.framework.models

data class AuditNumMode(
            var checkNum: Int = 0, //待审核
            var noticeCheckNum: Int = 0,//通知审核
            var taskCheckNum : Int =0 //员工任务待审核
)
