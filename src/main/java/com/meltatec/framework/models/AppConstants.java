/*
 * Global mutable state shared through static fields: the logged-in user, the menu permissions from
 * the server, the badge counters and a cache of picked employees per department. hasAudit depends
 * on FunctionMenu, and the two auditor getters depend on USERINFO, so all three give their empty
 * answer until login has filled those fields.
 */
package com.meltatec.framework.models;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局数据：登录用户、功能菜单、语言和各入口的红点数
 */
public class AppConstants {
    /** 请求参数 locale 的值 */
    public static String curLangue = "zh-cn";
    /** 登录用户 */
    public static UserInfoLogin USERINFO;
    public static String customnote = "";
    /** 服务器返回的功能菜单权限 */
    public static MenuListMode FunctionMenu;
    /** 待我审核的奖扣、公告和任务数 */
    public static int AuditNum;
    /** 未读公告数 */
    public static int bulletinAuditNum;
    /** 我负责和参与的任务数 */
    public static int taskAuditNum;
    public static String userName;
    public static String pwd;
    public static String code;
    /** 个人信息或签到改变后置为 true */
    public static boolean isUpdate;
    /** 高德定位的 key */
    public static String locationKey = "";
    /** 选人页面按部门缓存的已选人员 */
    public static ConcurrentHashMap<String, List<SelectorEmployeeInfo>> cache = new ConcurrentHashMap<>();
    public static boolean TASK_ADD_ME;
    /** 任务记分时任务的初审人 */
    public static Auditor taskAttnInfo;

    /**
     * Empties the picked-employee cache but keeps the same map object, so code holding a reference
     * to it sees the cleared contents.
     */
    public static void initCache() {
        cache.clear();
    }

    /** 有审核权限 */
    public static boolean hasAudit() {
        // Gives false while the menu is not loaded yet, so callers need no null check of their
        // own.
        return FunctionMenu != null && FunctionMenu.getMyCheck();
    }

    /** 所在部门的默认初审人(多个时以逗号分隔) */
    public static AuditorsList getFirstAuditor() {
        // Null when nobody is logged in or the department has no first-auditor id. Otherwise each
        // call builds a new AuditorsList from the user's three attn fields, so editing the result
        // leaves USERINFO unchanged.
        if (USERINFO == null || USERINFO.getDepartmentAttnId().isEmpty()) {
            return null;
        }
        AuditorsList auditor = new AuditorsList();
        auditor.setId(USERINFO.getDepartmentAttnId());
        auditor.setName(USERINFO.getDepartmentAttnName());
        auditor.setPersonCode(USERINFO.getDepartmentAttnCode());
        return auditor;
    }

    /** 所在部门的默认终审人(多个时以逗号分隔) */
    public static AuditorsList getLastAuditor() {
        // Same rule as getFirstAuditor, but it reads the department's audit fields instead.
        if (USERINFO == null || USERINFO.getDepartmentAuditId().isEmpty()) {
            return null;
        }
        AuditorsList auditor = new AuditorsList();
        auditor.setId(USERINFO.getDepartmentAuditId());
        auditor.setName(USERINFO.getDepartmentAuditName());
        auditor.setPersonCode(USERINFO.getDepartmentAuditCode());
        return auditor;
    }
}
