package com.rentedex.mobile.android.base.json;

/**
 * JSON 对象工厂，沿用 com.rentedex.m1.utils.json.ObjectMapperFactory（getInstance：忽略未知属性的共享 ObjectMapper）
 */
public class ObjectMapperFactory extends com.rentedex.m1.utils.json.ObjectMapperFactory {
}
