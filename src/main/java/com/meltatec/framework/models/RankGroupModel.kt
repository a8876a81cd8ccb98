/*
 * Pairs an id with a name; both default to empty strings.
 */
package com.meltatec.framework.models

data class RankGroupModel(
    var id: String = "",
    var name: String = ""
)
