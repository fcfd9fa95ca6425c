/*
 * Connects an HMS push client and asks it for a push token once the client is connected. connect()
 * builds the shared static client when none exists or when a different instance calls, and
 * registers that instance as both the connection callback and the failure listener. It then either
 * starts the asynchronous connection or, if the client is already connected, requests the token at
 * once. onConnected() continues the same path into getToken(). The token status is only logged;
 * disconnect() ends the connection but keeps the client object for reuse.
 */
package com.rentedex.mobile.android.model.common.baidupush;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.rentedex.cmp.utils.log.CMPLog;

public class CMPHuaweiConnectManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    public final static String EXTRA_RESULT = "intent.extra.RESULT";
    public final static int REQUEST_HMS_RESOLVE_ERROR = 1000;
    private static String TAG = "CMPHuaweiConnectManager";
    private Activity context;
    /**
     * Static, so all instances share one client. It keeps the activity and listeners of the
     * instance that last built it; connect() from another instance rebuilds it.
     */
    public static HuaweiApiClient huaweiApiClient;
    /**
     * Set only at the moment the client is built, so it always names the instance whose
     * onConnected and onConnectionFailed the current client reports to.
     */
    private static CMPHuaweiConnectManager owner;
    public CMPHuaweiConnectManager(Activity context){
        this.context = context;
    }
    public void connect(){
        // The client is reused by the instance that built it. A call from another instance
        // rebuilds it with that instance's activity and listeners.
        if (huaweiApiClient != null && owner != this) {
            huaweiApiClient.disconnect();
            huaweiApiClient = null;
        }
        if (huaweiApiClient == null) {
            huaweiApiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            owner = this;
        }

            // Both branches end in getToken(): directly when the client is already connected, or
            // later through onConnected() once the asynchronous connect succeeds.
            if (!huaweiApiClient.isConnected()) {
                huaweiApiClient.connect();
            } else {
                getToken();
            }
    }

    /**
     * Leaves huaweiApiClient and owner in place, so a later connect() from the same instance
     * reuses this client and reconnects it instead of building a new one.
     */
    public void disconnect(){
        if(huaweiApiClient != null){
            huaweiApiClient.disconnect();
        }

    }

    @Override
    public void onConnected() {
        CMPLog.i(TAG, "onConnected");
        getToken();

    }

    private void getToken() {
        // Guards the direct call from connect(); when the client is not connected, no request is
        // made and no callback is set.
        if (huaweiApiClient.isConnected()) {
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient);
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override public void onResult(TokenResult result) {
                    // The result status is only written to the log; no token value is stored here.
                    CMPLog.i(TAG,"huawei getToken" +  result.getStatus().toString());
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        CMPLog.i(TAG, "onConnectionSuspended, cause: " + cause + ", IsConnected: " + huaweiApiClient.isConnected());
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged with their error code; no resolution is started from here.
        CMPLog.e(TAG, "华为建立连接错误：onConnectionFailed, ErrorCode: " + connectionResult.getErrorCode());
    }

}
