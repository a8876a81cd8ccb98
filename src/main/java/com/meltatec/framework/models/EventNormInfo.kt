package com.meltatec.framework.models

/**
 * 事件标准(一级分类)
 */
data class EventNormInfo(
        var id: String = "",
        var name: String = ""
)
