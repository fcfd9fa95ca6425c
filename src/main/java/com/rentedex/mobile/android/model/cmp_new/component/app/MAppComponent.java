/*
 * Exposes application-level facts to the component layer: the session ID, the signed-in member and
 * their account as JSON, the service URLs held by the application object, the UI language and the
 * base URL. Each getter reads from the M1ApplicationContext reached through the host activity.
 * getMAppInfo calls all of them on a background task, packs the values into one MAppInfo,
 * serialises it and hands the result to the caller's callback when the task completes.
 */
package com.rentedex.mobile.android.model.cmp_new.component.app;

import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.aysnctask.AsyncTaskForCMP;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.cmp_new.component.app.entity.MAppInfo;

import java.util.Locale;

/**
 * APP类型组件
 *
 */
public class MAppComponent extends IComponent {

    public MAppComponent(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
    }

    /**
     * Delegates to the application's HTTP session handler, so the value is whatever session that
     * handler holds at the moment of the call.
     */
    public String getSessionID(){
        return ((M1ApplicationContext)componentInterfacace.getActivity() .getApplication()).getHttpSessionHandler().getSessionID();
    }

    /**
     * Returns null both when no member is signed in and when JSON serialisation throws. The
     * failure is only logged, so callers cannot tell the two cases apart.
     */
    public String getCurrentUser() {
        MOrgMember currMember = ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getCurrMember();
        String strCurrMember = null;
        if(currMember == null) {
            strCurrMember = null;
        } else {
            try{
                strCurrMember = JSONUtil.writeEntityToJSONStringCMP(currMember);
            }catch (M1Exception e){
                CMPLog.e("获取当前用户错误"+e.toString());
            }
        }
        return strCurrMember;
    }

    /**
     * Null when there is no current member, when the member has no account, or when serialising
     * the account fails, in which case the error is only logged.
     */
    public String getCurrentAccount() {
        String currAccount = null;
        MOrgMember currMember = ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getCurrMember();
        if(currMember != null) {
            MOrgAccount m = currMember.getAccount();
            if(m == null) {
                currAccount = null;
            } else {
                try{
                    currAccount = JSONUtil.writeEntityToJSONStringCMP(m);
                }catch (M1Exception e){
                    CMPLog.e("获取当前单位错误"+e.toString());
                }
            }
        }
        return currAccount;
    }

    public String getDefaultBizService(){
        return ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getBizUrl();
    }

    /**
     * Upload and download share the application's single file URL, so this getter and the next
     * return the same value.
     */
    public String getDefaultFileUploadService(){
        return ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getFileUrl();
    }

    public String getDefaultFileDownloadService(){
        return ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getFileUrl();
    }

    public String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Any language code containing zh maps to zh-CN and everything else maps to en. For
        // example, a default locale of zh_TW has language zh and yields zh-CN, while fr_FR yields
        // en.
        if(language.contains("zh")) {
            language = "zh-CN";
        } else {
            language = "en";
        }
        return language;
    }

    public String getBaseUrl(){
        return ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getBaseUrl();
    }

    public void getMAppInfo(final IRequestCallBackInterface callback) {
        AsyncTaskForCMP<Void, Void, ResponseEntity> async = new AsyncTaskForCMP<Void, Void, ResponseEntity>("MAppComponent") {

            @Override
            protected ResponseEntity doInBackgroundCMP(Void... params) {
                String currentAccount = getCurrentAccount();
                String currentUser = getCurrentUser();
                String defaultFileDownloadServiceURL = getDefaultFileDownloadService();
                String defaultFileUploadServiceURL = getDefaultFileUploadService();
                String defaultServiceURL = getDefaultBizService();
                String language = getCurrentLanguage();
                String sessionID = getSessionID();
                String baseURL = getBaseUrl();
                MAppInfo appInfo = new MAppInfo();
                appInfo.setCurrentAccount(currentAccount);
                appInfo.setCurrentUser(currentUser);
                appInfo.setDefaultFileDownloadServiceURL(defaultFileDownloadServiceURL);
                appInfo.setDefaultFileUploadServiceURL(defaultFileUploadServiceURL);
                appInfo.setDefaultServiceURL(defaultServiceURL);
                appInfo.setLanguage(language);
                appInfo.setSessionID(sessionID);
                appInfo.setBaseURL(baseURL);
                ResponseEntity returnValue = new ResponseEntity();
                //返回数据
                try {
                    // State 2 marks success, with the JSON as data. If serialisation fails, state
                    // -1 carries an ErrorObj JSON with code 111 instead.
                    String result = JSONUtil.writeEntityToJSONStringCMP(appInfo);
                    returnValue.setData(result);
                    returnValue.setState(2);
                }catch(M1Exception e){
                    CMPLog.e(e.toString());
                    //返回错误对象
                    ErrorObj error = new ErrorObj(e.toString(), "111", "");
                    String sError = error.toJson();
                    returnValue.setData(sError);
                    returnValue.setState(-1);
                }
                return returnValue;
            }
            @Override
            protected void onPostExecute(ResponseEntity result) {
                super.onPostExecute(result);

                // onPostExecute runs on the UI thread, so the callback receives the entity there.
                if (result != null) {
                    callback.callback(result);
                }
            }
        };
        async.execute();
    }
}
