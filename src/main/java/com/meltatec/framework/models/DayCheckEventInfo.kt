package com.meltatec.framework.models

//日考核事件
data class DayCheckEventInfo(var empName:String = "",var bscore: Int = 0,var eventName:String)
