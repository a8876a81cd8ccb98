/*
 * Mutable holder of five non-null String fields; each defaults to empty.
 */
package com.meltatec.framework.models

data class Auditor(
        var empNum: String = "",
        var fullName: String = "",
        var id: String = "",
        var orgName: String = "",
        var positionName: String = ""
)
