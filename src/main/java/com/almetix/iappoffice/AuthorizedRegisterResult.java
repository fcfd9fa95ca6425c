/*
 * Holds integer codes that checkAuthorized matches against the first key returned by the permit
 * manager; each code has a message string of the same name in constant.
 */
package com.almetix.iappoffice;

/**
 * 授权注册结果值
 */
public class AuthorizedRegisterResult {
    public static final int PROBATION_TIME_INVALID = 100;// 试用时间无效
    public static final int NET_ERROR_AND_TIME_INVALID = 101;// 网络错误和时间无效
    public static final int AFTER_REGISTER_TIME_INVALID = 102;// 注册时间无效后
    public static final int FILE_TIME_INVALID = 103;// 文件时间无效
    public static final int REGISTER_FAILED = 104;// 注册失败
    public static final int COMPANY_ERROR = 105;// 公司错误
    public static final int NET_ERROR = 106;// 网络错误
    public static final int COPYRIGHTISNULL = 107;// 授权码为空
    /**
     * The 2xx codes mark the result available, and 300 carries a reason text in value.
     */
    public static final int SUCCESS_VALIDTIMEANDCOMPANY = 200;// 注册成功
    public final static int SUCCESS_COMPANY = 201;
    public final static int SUCCESS_UNLIMIT_TYPE = 202;
    public final static int FAILED_REASON = 300;
    public final static int  UNKNOWN_ERROR = 108;
}
