// Stand-in for the app's backend: the caller's profile (view, save gender / phone / e-mail) and password change.
package com.meltatec.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** personAction!to_view / do_save_app and userAction!do_modifyPassword. */
final class ProfileHandlers {
    private ProfileHandlers() {
    }

    /** entity.id (an employeeId) → dataobj.obj = PersonalInfo. */
    static Reply view(Req req) {
        Model.Employee e = req.store().findEmployee(req.param("entity.id", ""));
        if (e == null) {
            return Reply.code(202, "The person does not exist");
        }
        Model.Department d = req.store().findDepartment(e.departmentId);
        String department = d == null ? "" : d.name;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", e.name);
        m.put("gender", e.gender);
        m.put("personCode", e.personCode);
        m.put("addDate", e.addDate);
        m.put("cellNumber", e.cellNumber);
        m.put("email", e.email);
        m.put("departmentName", department);
        m.put("depart", Collections.singletonMap("name", department));
        return Reply.ok().obj(m);
    }

    /** entity.id (the caller's employeeId); entity.sceneName names the field saved: gender ("man"/"woman"), cellNumber or email. */
    static Reply save(Req req) {
        Model.Employee e = req.caller();
        if (!e.employeeId.equals(req.param("entity.id"))) {
            return Reply.code(202, "You can only change your own profile");
        }
        String field = req.param("entity.sceneName", "");
        String value = req.param("entity." + field, "");
        if (field.equals("gender") && (value.equals("man") || value.equals("woman"))) {
            e.gender = value;
        } else if (field.equals("cellNumber") && !value.isEmpty()) {
            e.cellNumber = value;
        } else if (field.equals("email") && !value.isEmpty()) {
            e.email = value;
        } else {
            return Reply.code(202, "Nothing to save");
        }
        return Reply.ok().msg("saved");
    }

    /** entity.id (the caller's userId), oldPwd, newPwd and rePwd: the new password is the one the OAuth login then checks. */
    static Reply modifyPassword(Req req) {
        Model.Employee e = req.caller();
        String newPwd = req.param("newPwd", "");
        if (!e.userId.equals(req.param("entity.id"))) {
            return Reply.code(202, "You can only change your own password");
        }
        if (!e.password.equals(req.param("oldPwd"))) {
            return Reply.code(202, "The current password is wrong");
        }
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            return Reply.code(202, "The password must have 6 to 20 characters");
        }
        if (!newPwd.equals(req.param("rePwd"))) {
            return Reply.code(202, "The two passwords differ");
        }
        e.password = newPwd;
        return Reply.ok().msg("password changed");
    }
}
