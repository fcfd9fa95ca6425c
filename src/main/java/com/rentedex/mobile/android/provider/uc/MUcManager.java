package com.rentedex.mobile.android.provider.uc;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.uc.vo.MUcLoginInfo;
import com.rentedex.m1.base.error.M1Exception;

/**
 * UC（即时通讯）服务
 */
public interface MUcManager {

    /**
     * 获取当前人员的UC登录信息（服务器地址、端口、账号等）
     */
    public MUcLoginInfo getUCLoginInfo(long memberID) throws M1Exception;

    /**
     * 获取人员头像地址
     */
    public String getMemberImageUrl(long type) throws M1Exception;

    /**
     * 当前人员是否有权限与对方聊天
     */
    public MBoolean getChatAuthority(long currentMemberId, long accessMemberId) throws M1Exception;

    /**
     * 更新离线消息推送使用的设备令牌
     */
    public MResultMessage updateUserToken(String userId, String versionCode, String osType, Integer isInternal, String appLocale) throws M1Exception;

}
