// Stand-in for the app's backend: the OAuth endpoints (password and refresh grants, check_token).
package com.meltatec.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** /auth/oauth/token and /auth/oauth/check_token, in the flat Spring-OAuth JSON the app reads (TokenInfo, HttpCheck). */
final class OAuthHandlers {
    private OAuthHandlers() {
    }

    /** POST oauth/token: grant_type=password (username, password) or refresh_token (refresh_token). */
    static Reply token(Req req) {
        // Only the client id is read from the Basic header and its secret is never checked,
        // whereas Spring OAuth rejects a client whose id and secret do not match.
        String clientId = basicClientId(req.header("Authorization"));
        if (clientId == null) {
            return error(401, "unauthorized", "Full authentication is required to access this resource");
        }
        Store store = req.store();
        String grant = req.param("grant_type", "");
        Model.Token t;
        if (grant.equals("password")) {
            Model.Employee e = store.findEmployeeByLogin(req.param("username", ""));
            if (e == null || !e.password.equals(req.param("password"))) {
                return error(400, "invalid_grant", "Bad credentials");
            }
            t = store.issueToken(e, clientId);
        } else if (grant.equals("refresh_token")) {
            t = store.refresh(req.param("refresh_token"), clientId);
            if (t == null) {
                return error(400, "invalid_grant", "Invalid refresh token");
            }
        } else {
            return error(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        Model.Employee e = store.findEmployee(t.employeeId);
        Model.Company c = store.findCompany(e.companyId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", t.accessToken);
        m.put("token_type", "bearer");
        m.put("refresh_token", t.refreshToken);
        m.put("expires_in", Math.max(0, (t.expiresAt - System.currentTimeMillis() + 500) / 1000));
        m.put("scope", "app");
        m.put("user_id", e.userId);
        m.put("company_code", c == null ? "" : c.companyCode);
        m.put("server_url", store.getServerUrl());
        m.put("server_id", c == null ? "" : c.serverId);
        m.put("name", e.name);
        return Reply.json(200, m);
    }

    /** POST oauth/check_token (token): always HTTP 200; {"error":"invalid_token",...} when unknown or expired. */
    static Reply checkToken(Req req) {
        Store store = req.store();
        Model.Token t = store.findAccessToken(req.param("token"));
        if (t == null) {
            return error(200, "invalid_token", "Token was not recognised");
        }
        if (t.expiresAt <= System.currentTimeMillis()) {
            return error(200, "invalid_token", "Token has expired");
        }
        Model.Employee e = store.findEmployee(t.employeeId);
        Model.Company c = store.findCompany(e.companyId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("active", true);
        m.put("client_id", t.clientId);
        m.put("user_name", e.loginName);
        m.put("user_id", e.userId);
        m.put("company_code", c == null ? "" : c.companyCode);
        m.put("exp", t.expiresAt / 1000);
        m.put("scope", Arrays.asList("app"));
        m.put("server_url", store.getServerUrl());
        m.put("server_id", c == null ? "" : c.serverId);
        return Reply.json(200, m);
    }

    /** The client id of "Basic base64(id:secret)", or null when the header is missing or not Basic. */
    static String basicClientId(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            // Decoded text without a colon is taken whole as the id in this stub; Spring
            // Security's Basic authentication filter rejects such a header instead.
            String id = colon < 0 ? decoded : decoded.substring(0, colon);
            return id.isEmpty() ? null : id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Reply error(int status, String error, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("error_description", description);
        return Reply.json(status, m);
    }
}
