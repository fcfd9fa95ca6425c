/*
 * Defines the string keys used to look up portal parameters. Two keys differ from their field
 * names: dataSize is the key "size" and requestParams is the key "params".
 */
package com.rentedex.apps.m1.portal.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * M 端门户 参数 Key常量
 */
public class MPortalParamKeyConstant extends MBaseVO {
    private static final long serialVersionUID = 2154656274655475012L;

    public static final String columnID="columnID";//栏目ID

    public static final String dataSize="size";//读取数据的大小

    public static final String resourceType="resourceType";//读取的资源类型

    public static final String requestParams="params";//由客户端传递过来的，用于获取门户内容的额外参数集合。

}
