package com.meltatec.framework.models

//事件类型
data class EventTypeInfo (
        var typeName: String="" ,
        var id: String="" )
