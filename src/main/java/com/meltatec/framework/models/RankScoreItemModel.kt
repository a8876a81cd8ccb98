/*
 * Mutable id, name and reportType triple; all fields default to empty strings.
 */
package com.meltatec.framework.models

data class RankScoreItemModel(
    var id: String = "",
    var name: String = "",
    var reportType:String = ""
)
