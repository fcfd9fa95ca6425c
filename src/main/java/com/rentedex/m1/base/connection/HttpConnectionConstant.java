/*
 * Shared HTTP settings: the two scheme names, UTF-8 charset, 30-second socket and connection
 * timeouts in milliseconds, default ports 80 and 443, connection limits of 50 overall and per
 * route, an 8 KB socket buffer, a user agent string and a separate 5-second timeout.
 */
package com.rentedex.m1.base.connection;

public class HttpConnectionConstant {

    // 基本Http服务http
    final public static String C_sM1Biz_Http_SchemeOfHttp = "http";

    // 基本Http服务https
    final public static String C_sM1Biz_Http_SchemeOfHttpS = "https";

    // 基本Http的字符编码
    final public static String C_sM1Biz_HTTP_UTF8 = "utf-8";
    
    // 基本Http的SO_TIMEOUT
    final public static int C_iM1Biz_Http_SoTimeOut = 30 * 1000;

    // 基本Http的CONNECTION_TIMEOUT
    final public static int C_iM1Biz_Http_ConnectionTimeOut = 30 * 1000;

    // 基本Http的DEFAULT_PORT
    final public static int C_iM1Biz_Http_DefaultPortOfHttps = 443;

    // 基本Http的DEFAULT_PORT
    final public static int C_iM1Biz_Http_DefaultPortOfHttp = 80;

    // 基本Http的MAX_TOTAL_CONNECTIONS
    final public static int C_iM1Biz_Http_MaxTotalConnections = 50;

    // 基本Http的MAX_CONNECTIONS_PER_ROUTE
    final public static int C_iM1Biz_Http_MaxConnectionsPerRoute = 50;

    // 基本Http的SOCKET_BUFFER_SIZE
    final public static int C_iM1Biz_Http_SoBufferSize = 8 * 1024;

    final public static String C_sM1Biz_Http_UserAgent = "M1/1.1";

    /**
     * 5*1000 milliseconds, shorter than the two 30-second timeouts above.
     */
    final public static int C_iM1Biz_Http_TimeOut = 5*1000;

}
