/*
 * Builds a JSON description of the logged-in member and passes it to the callback. It reads the
 * member from the application context and copies the organization id and name. It reduces the
 * business URL to scheme plus host and attaches the HTTP session id as a "JSESSIONID=" pair.
 */
package com.rentedex.mobile.android.model.cmp.component.local.current_user;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.cmp.component.local.current_user.entity.MCurrentMemberForCMP;

import java.net.MalformedURLException;
import java.net.URL;

public class CurrentUserComponent extends ILocalComponent {

    public CurrentUserComponent(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(String dotype, String parm, IRequestCallBackInterface callback) {
        M1ApplicationContext appCoontext = (M1ApplicationContext) activity.getApplication();
        MOrgMember curr = appCoontext.getCurrMember();
        MCurrentMemberForCMP currMember = new MCurrentMemberForCMP();
        try {
            // The whole member is logged as JSON first; a serialization failure here is only
            // printed and does not stop the rest of the method.
            CMPLog.i("Test111", JSONUtil.writeEntityToJSONString(curr));
        } catch (M1Exception e1) {
            e1.printStackTrace();
        }
        // Prefixing with "" turns the numeric org id into its decimal string.
        currMember.setOrgID("" + curr.getOrgID());
        currMember.setOrgName(curr.getOrgName());
        String surl = appCoontext.getCMPBizUrl();
        try {
            URL url = new URL(surl);
            String sAuthority = url.getAuthority();
            String sProtocol = url.getProtocol();
            surl = sProtocol + "://" + sAuthority;
        } catch (MalformedURLException e) {
            // When the string cannot be parsed as a URL, it is cut at "/rentedex" instead; without
            // that marker the whole string is kept unchanged.
            int idx = surl.indexOf("/rentedex");
            if (idx >= 0) {
                surl = surl.substring(0, idx);
            }
        }
        String session = appCoontext.getHttpSessionHandler().getSessionID();
        currMember.setCmpBaseUrl(surl);
        currMember.setJSESSIONID("JSESSIONID=" + session);
        try {
            String result = JSONUtil.writeEntityToJSONString(currMember);
            callback.callback(result);
        } catch (M1Exception e) {
            // If the result cannot be serialized, only a toast is shown and the callback is not
            // called.
            Toast.makeText(activity, "获取当前登录人失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
    }
}
