package com.almetix.iappoffice;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseArray;

import com.almetix.commonrequestauthority.AlmeTixPermitManage;

public class AuthorizedCheck {
    public static final int REGISTERPROMPTINFO = 1001;
    public static final int REGISTERDUEINFO = 1002;
    public static final int GETCOMPANYNAME = 1003;
    public static final int UNLIMITLICTYPE = 1004;
    /**
     * This has no leading slash and is passed unchanged to the permit manager as the licence file
     * location.
     */
    static final String licPath = "mnt/sdcard/iApp.lic";
    private Context mContext;
    private String mCopyRight;
    private String ip;
    /**
     * Set by init; get returns null until init has run.
     */
    private static AuthorizedCheck mCheck;
    /**
     * One instance is reused by every checkAuthorized call, and a case only overwrites some
     * fields. After a success followed by COMPANY_ERROR, available stays true and value keeps the
     * earlier text.
     */
    private AuthorizedResult mRegisterResult = new AuthorizedResult();
    
    /**
     * key holds an AuthorizedRegisterResult code and result holds the matching constant message.
     * value is filled only for the success and FAILED_REASON cases, and available is set true only
     * by the three success codes.
     */
    public class AuthorizedResult  {
        public int key;
        public String value;
        public boolean available = false;
        public String result;
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public AuthorizedCheck(Context context) {
        // The context is kept for getIMEI, which reads the device ID when checkAuthorized runs.
        mContext = context;
    }

    /**
     * 单例，初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Only the first call creates the instance; later calls with another Context leave it
        // unchanged.
        if (mCheck == null) {
            mCheck = new AuthorizedCheck(context);
        }
    }

    /**
     * 返回单例
     *
     * @return
     */
    public static AuthorizedCheck get() {
        return mCheck;
    }

    /**
     * 授权检查
     *
     * @param copyright
     * @return
     */
    public AuthorizedResult checkAuthorized(String copyright) {
        // 生成授权注册服务对象
        AlmeTixPermitManage almeTixPermitManage = AlmeTixPermitManage.getAlmeTixPermitManage(copyright, getIMEI(mContext), ip, licPath);
        // 调用授权认证方法，并取得认证结果值对
        SparseArray<String> register_result = almeTixPermitManage.doAppRegister();
        // 获得认证注册结果Key
        int register_result_key = register_result.keyAt(0);
        // 获得认证注册结果Value
        String register_result_value = register_result.valueAt(0);

        // Each known code is copied into key along with its message. For example, key 201 sets key
        // to 201, copies the returned text into value, sets available to true and sets result to
        // constant.SUCCESS_COMPANY.
        switch (register_result_key) {
            case AuthorizedRegisterResult.PROBATION_TIME_INVALID:
                mRegisterResult.key = AuthorizedRegisterResult.PROBATION_TIME_INVALID;
                mRegisterResult.result = constant.PROBATION_TIME_INVALID;
                break;
            case AuthorizedRegisterResult.NET_ERROR_AND_TIME_INVALID:
                mRegisterResult.key = AuthorizedRegisterResult.NET_ERROR_AND_TIME_INVALID;
                mRegisterResult.result = constant.NET_ERROR_AND_TIME_INVALID;
                break;
            case AuthorizedRegisterResult.AFTER_REGISTER_TIME_INVALID:
                mRegisterResult.key = AuthorizedRegisterResult.AFTER_REGISTER_TIME_INVALID;
                mRegisterResult.result = constant.AFTER_REGISTER_TIME_INVALID;
                break;
            case AuthorizedRegisterResult.FILE_TIME_INVALID:
                mRegisterResult.key = AuthorizedRegisterResult.FILE_TIME_INVALID;
                mRegisterResult.result = constant.FILE_TIME_INVALID;
                break;
            case AuthorizedRegisterResult.REGISTER_FAILED:
                mRegisterResult.key = AuthorizedRegisterResult.REGISTER_FAILED;
                mRegisterResult.result = constant.REGISTER_FAILED;
                break;
            case AuthorizedRegisterResult.COMPANY_ERROR:
                mRegisterResult.key = AuthorizedRegisterResult.COMPANY_ERROR;
                mRegisterResult.result = constant.COMPANY_ERROR;
                break;
            case AuthorizedRegisterResult.NET_ERROR:
                mRegisterResult.key = AuthorizedRegisterResult.NET_ERROR;
                mRegisterResult.result = constant.NET_ERROR;
                break;
            case AuthorizedRegisterResult.COPYRIGHTISNULL:
                mRegisterResult.key = AuthorizedRegisterResult.COPYRIGHTISNULL;
                mRegisterResult.result = constant.COPYRIGHTISNULL;
                break;
            // The three 2xx cases also copy the returned value and mark the result as available.
            case AuthorizedRegisterResult.SUCCESS_VALIDTIMEANDCOMPANY:
                mRegisterResult.key = AuthorizedRegisterResult.SUCCESS_VALIDTIMEANDCOMPANY;
                mRegisterResult.value = register_result_value;
                mRegisterResult.available = true;
                mRegisterResult.result = constant.SUCCESS_VALIDTIMEANDCOMPANY;
                break;
            case AuthorizedRegisterResult.SUCCESS_COMPANY:
                mRegisterResult.key = AuthorizedRegisterResult.SUCCESS_COMPANY;
                mRegisterResult.value = register_result_value;
                mRegisterResult.available = true;
                mRegisterResult.result = constant.SUCCESS_COMPANY;
                break;
            case AuthorizedRegisterResult.SUCCESS_UNLIMIT_TYPE:
                mRegisterResult.key = AuthorizedRegisterResult.SUCCESS_UNLIMIT_TYPE;
                mRegisterResult.value = register_result_value;
                mRegisterResult.available = true;
                mRegisterResult.result = constant.SUCCESS_UNLIMIT_TYPE;
                break;
            // The returned text is copied into value, and available is left as a previous call set
            // it.
            case AuthorizedRegisterResult.FAILED_REASON:
                mRegisterResult.key = AuthorizedRegisterResult.FAILED_REASON;
                mRegisterResult.value = register_result_value;
                mRegisterResult.result = constant.FAILED_REASON;
                break;
            // Any unlisted key, such as 400, becomes UNKNOWN_ERROR (108); 108 has no case of its
            // own, so it also lands here.
            default:
            	mRegisterResult.key = AuthorizedRegisterResult.UNKNOWN_ERROR;
            	mRegisterResult.result = constant.UNKNOWN_ERROR;
            	break;
        }
        // This is the shared field, not a copy, so a later call changes what an earlier caller
        // holds.
        return mRegisterResult;
    }

    /**
     * 获得设备Id
     *
     * @return 返回设备Id
     */
    private String getIMEI(Context context) {
        // 获取安卓Id
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The value is the ANDROID_ID secure setting rather than a telephony IMEI, and it is sent
        // to the permit manager as the device ID.
        return androidId;
    }
}
