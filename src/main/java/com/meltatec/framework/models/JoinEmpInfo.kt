/*
 * Mutable holder for a count and a nullable list of JoinEmpMode entries.
 */
package com.meltatec.framework.models

data class JoinEmpInfo(
    var total:Int = 0,
    var empList: List<JoinEmpMode>? = null
)
