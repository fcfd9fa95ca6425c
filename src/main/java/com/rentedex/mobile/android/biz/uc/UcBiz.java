/*
 * Forwards user-account requests to an MUcManager that is built fresh for each call over a new
 * HTTP request executor. Three methods take the executor's context from an activity's application.
 * getUCLoginInfo instead takes an AppContext directly. No state is kept between calls, and
 * M1Exception from the manager reaches the caller.
 */
package com.rentedex.mobile.android.biz.uc;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.uc.vo.MUcLoginInfo;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.utils.LogM;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.provider.uc.MUcManager;
import com.rentedex.mobile.android.provider.uc.impl.MUcManagerImpl;

public class UcBiz {

    public MUcLoginInfo getUCLoginInfo(long memberID, AppContext appContext) throws M1Exception{
        LogM.i("uc======获取uc登录信息 开始");
        MUcManager ucManager = new MUcManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(appContext));
        // If this call throws, the end log line below is skipped, so a start line without an end
        // line in the log marks a failed fetch.
        MUcLoginInfo loginInfo = ucManager.getUCLoginInfo(memberID);
        LogM.i("uc======获取uc登录信息 结束");
        return loginInfo;
    }
    /**
     * type is forwarded as is, and the URL string is returned exactly as the manager gives it.
     */
    public String getMemberImageUrl(long type,BaseActivity activity)throws M1Exception{
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MUcManager ucManager = new MUcManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return ucManager.getMemberImageUrl(type);
    }
    public MBoolean getChatAuthority(long currentMemberId, long accessMemberId,BaseActivity activity)throws M1Exception{
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MUcManager ucManager = new MUcManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // The order matters: the current member id goes first and the accessed member id second,
        // matching the manager's parameters.
        return ucManager.getChatAuthority(currentMemberId,accessMemberId);
    }
    public MResultMessage updateUserToken(String user_Id, String versionCode, String osType,Integer isInternal, String appLocale,BaseActivity activity)throws M1Exception{
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MUcManager ucManager = new MUcManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // All five values are forwarded in order. isInternal is a boxed Integer, so null can reach
        // the manager.
        return ucManager.updateUserToken(user_Id,versionCode,osType,isInternal,appLocale);
    }

}
