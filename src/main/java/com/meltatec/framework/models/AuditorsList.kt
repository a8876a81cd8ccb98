/*
 * Holds a person's code, name and ID, plus optional privileges and department that default to
 * null.
 */
package com.meltatec.framework.models

data class AuditorsList(var personCode: String = "",
                        var name: String = "",
                        var id: String = "",
                        var privileges: PrivilegesInfo? = null,
                        var depart: SelectorDepartmentInfo? = null)
