package com.rentedex.mobile.android.model.common.selector.listener;

/**
 * 传递号码的监听器
 **/
public interface MyPhoneListener {
    /**
     * 当前调用结束的通知执行的方法
     *
     * @param phone 电话号码
     */
    void success(String phone);
}
