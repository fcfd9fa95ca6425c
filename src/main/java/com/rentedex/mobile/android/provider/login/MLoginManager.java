package com.rentedex.mobile.android.provider.login;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.parameters.MLoginParameter;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.login.vo.MOnlineDevice;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * M1登录服务
 */
public interface MLoginManager {

    /**
     * 用户登录接口
     */
    public MLoginResult transLogin(MLoginParameter login) throws M1Exception;

    /**
     * 退出接口
     */
    public MBoolean transLogout(String memberId) throws M1Exception;

    /**
     * 获取用户已登录设备列表
     */
    public MList<MOnlineDevice> getOnlineDevices(Map<String, Object> paramsMap) throws M1Exception;

    /**
     * 踢出登录设备
     */
    public MResultMessage transExit(Map<String, Object> paramsMap) throws M1Exception;

    /**
     * 分页获取登录设备记录
     */
    public MPageData<MOnlineDevice> getRecord(Map<String, Object> paramsMap) throws M1Exception;

    /**
     * 获取配置对象
     */
    public Map<String, String> getPersionConfig(MListParameters m1) throws M1Exception;

    /**
     * 注册移动端推送服务，与 unregisterPushServiceByToken 对应
     */
    public MBoolean registerPushServiceByToken(long userId, String deviceId, String deviceName) throws M1Exception;

    /**
     * 注销移动端推送服务
     */
    public MBoolean unregisterPushServiceByToken(String deviceId) throws M1Exception;

    /**
     * 切换用户登录账号
     */
    public MLoginResult changeLoginAccount(long selectedAccount) throws M1Exception;

}
