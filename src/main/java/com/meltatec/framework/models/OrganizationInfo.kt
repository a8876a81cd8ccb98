/*
 * Pairs an organization id with its name, both defaulting to empty strings.
 */
package com.meltatec.framework.models

data class OrganizationInfo (
    var orgId: String = "",
    var orgName: String = ""
)
