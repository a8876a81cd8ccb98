// Stand-in for the app's backend: login (SSO with an access token), logoff and the user's menu.
package com.meltatec.server;

/** userLoginAction!do_login_sso / do_loginoff and menuAction!to_menuListByApp. */
final class SessionHandlers {
    static final String SESSION_COOKIE = "JSESSIONID";

    private SessionHandlers() {
    }

    /** userId + token (an access token of that user) → UserInfoLogin and a session cookie. */
    static Reply loginSso(Req req) {
        Store store = req.store();
        Model.Employee e = store.findEmployeeByUserId(req.param("userId", ""));
        if (e == null) {
            return Reply.code(802, "User does not exist");
        }
        String token = req.param("token", "");
        Model.Token t = store.validAccessToken(token);
        if (t == null || !t.employeeId.equals(e.employeeId)) {
            return Reply.code(202, "Your login has expired, please log in again");
        }
        String sessionId = store.openSession(e.employeeId, token);
        return Reply.ok().msg("login ok").obj(store.userInfoLogin(e, token))
                .cookie(SESSION_COOKIE + "=" + sessionId + "; Path=/; HttpOnly");
    }

    static Reply logoff(Req req) {
        req.store().closeSession(req.sessionId());
        return Reply.ok().msg("logged off").cookie(SESSION_COOKIE + "=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    /** dataobj.obj = the caller's MenuListMode. */
    static Reply menu(Req req) {
        return Reply.ok().obj(req.caller().menu);
    }
}
