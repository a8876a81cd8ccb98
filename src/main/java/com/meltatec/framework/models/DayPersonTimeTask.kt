package com.meltatec.framework.models

//日任务统计
data class DayPersonTimeTask(var target: Int = 0,var real:Int = 0)
