/*
 * Asynchronously fetches a configuration string for the current member's organization through the
 * ThirdBiz method named "getdidiCarConfig". It then treats that string as a JSON object and adds
 * the user's name, id, phone, department name and a URL from the login result's extension
 * attributes. The enriched JSON goes back through the callback. A null result or a config that is
 * not valid JSON is reported as "".
 */
package com.rentedex.mobile.android.model.cmp.component.local.dd;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.third.ThirdBiz;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginResult extends ILocalComponent {
    /**
     * Stored so the asynchronous listener can reach it later; calling execute again before the
     * first call finishes replaces it, so both results go to the newer callback.
     */
    private IRequestCallBackInterface callback;
    /**
     * Hides the inherited activity field; the constructor sets it to the same object the base
     * class receives.
     */
    private Activity activity;
    public GetLoginResult(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void execute(String dotype, String parm, IRequestCallBackInterface callback) {
        this.callback = callback;
        getDidicarConfig();
    }
    // 获取滴滴的配置信息
    private void getDidicarConfig() {
        MOrgMember me =
                ((M1ApplicationContext) activity.getApplication()).getCurrMember();
        // The business method is resolved by class and name, with null passed for the third
        // argument.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ThirdBiz.class,"getdidiCarConfig", null);
        // Arguments are passed positionally, organization id first and then the activity.
        Object[] params = { me.getOrgID(),activity };
        // The listener's sucess method receives the MString result once the asynchronous call
        // returns.
        ExecuteAsy.execute_asy(methodInfo, params, new BizExecuteListener<MString>(activity) {
            @Override
            public void sucess(MString result) {
                // A null result or value sends an empty string back through the callback.
                if (result != null && result.getValue() != null) {
                    String jsonStr = result.getValue();
                    // 获取用户ID和部门名称
                    MLoginResult loginResult = ((M1ApplicationContext) GetLoginResult.this.activity.getApplicationContext())
                            .getLoginResult();
                    MOrgMember orgMember = loginResult.getCurrentUser();
                    // The id is put as a string (userId + ""), so a member id of 42 appears as
                    // "userId":"42".
                    long userId = orgMember.getOrgID();
                    String telNum = orgMember.getTelNum();
                    String userName = orgMember.getOrgName();
                    JSONObject extObject = null;
                    try {
                        extObject = new JSONObject(jsonStr);
                        extObject.put("userName", userName);
                        extObject.put("userId", userId+"");
                        // org.json drops a key whose value is null, so a missing phone is replaced
                        // with "" to keep the "tel" key present.
                        if (telNum == null){
                            telNum = "";
                        }
                        extObject.put("tel", telNum);
                        // A missing department is sent as "" so the "deptName" key is always present.
                        extObject.put("deptName", orgMember.getDepartment() == null ? "" : orgMember.getDepartment().getOrgName());

                        String url = "";
                        Map<String, Object> extMap = ((M1ApplicationContext) GetLoginResult.this.activity
                                .getApplicationContext()).getLoginResult().getExtAttrs();
                        // With no extension map or no "didicar.cloud.url" entry, the "url" key is
                        // still written with "".
                        if (extMap != null) {
                            if (extMap.containsKey("didicar.cloud.url")) {
                                url = (String) extMap.get("didicar.cloud.url");
                            }
                        }
                        extObject.put("url", url);
                        // The output is the fetched config object plus the keys userName, userId,
                        // tel, deptName and url.
                        callback.callback(extObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the fetched string is not a JSON object; the caller gets ""
                        // just as for a null result.
                        callback.callback("");
                    }

                } else {
                    callback.callback("");
                }
            }
        });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {

    }
}
