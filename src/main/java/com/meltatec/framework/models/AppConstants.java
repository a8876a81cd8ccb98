package com.meltatec.framework.models;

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
}
