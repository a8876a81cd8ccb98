/*
 * Holds an event type's two ids and name as mutable strings, each defaulting to empty.
 */
package com.meltatec.framework.models

data class EventTypeDetail(
        var id: String = "",
        var normId: String = "",
        var typeName: String = "")
