/*
 * Error types (server or local) and local error codes, all negative. Types lie in the -2000 range
 * and codes in the -1000 range, so the two sets never collide.
 */
package com.rentedex.m1.base.error;

public class BaseErrorConstant {

    //错误类型
    public static final int C_iErrorType_Servers = -2000;//服务器错误
    public static final int C_iErrorType_Local = -2001;//本地错误

    //错误码
    public static final int C_iErrorCode_Local_MultiVersionError = -1003;//接口版本错误
    public static final int C_iErrorCode_Local_ResolveRemotDataError = -1001;//解析服务器返回数据错误

    public static final int C_iErrorCode_Local_HttpRequestError = -1000;//HTTP请求发送错误
    public static final int C_iErrorCode_Local_HttpResponseError = -1002;//HTTP请求接收返回错误
}
