/*
 * Exposes methods to page JavaScript for a WebView on an ActionBarBaseActivity. smRequest turns
 * doType 2001 or 2002 into a local request run through the handler and shows the progress dialog
 * until the request's callback passes the result to the page's RentedexDD.callback function.
 * Progress updates are kept in the json object, keyed by callbackId. The other methods post
 * title-bar and progress-dialog actions to the same handler, so they run on the thread that built
 * this object.
 */
package com.rentedex.mobile.android.model.cmp.common;

import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebView;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RentedexMobileDdJS {
  private M1WebView wv;
  private Class<?> activityClass = null;
  private IRequestInterface requestInterface;// 请求接口对象
  private Button btn;
  private ImageView btn_view;
  /**
   * Holds the latest progress value per callbackId, written by updateProgress.
   */
  private JSONObject json = new JSONObject();
  private ActionBarBaseActivity activity;
  private ActionBarBaseActivity.M1ActionBar m1Bar;
  /**
   * Bound to the looper of the thread that constructs this object, so posted runnables run there
   * and not on the thread that JavaScript calls in on.
   */
  private Handler handler = new Handler();
  /**
   * closeTestLoading dismisses this dialog only when it is not null.
   */
  private WaitDialog test;

  public RentedexMobileDdJS(M1WebView wv, ActionBarBaseActivity activity) {
    this.wv = wv;
    this.activity = activity;
    this.m1Bar = activity.getM1Bar();
  }

  /**
   * 处理JS发起的请求
   * 
   * @param doType 请求标记
   * @param paramJson 请求参数
   * @param callbackId 回调标识
   */
  public void smRequest(final String doType, final String paramJson, final String callbackId) {
    CMPLog.i("taggg", "请求" + doType + "paramJSON:" + paramJson + " callbackId:" + callbackId);
    if ("2001".equals(doType) || "2002".equals(doType)) {
      activity.ShowHTML5ProgressDialog();// 显示等待信息框
      IRequestCallBackInterface callback = new IRequestCallBackInterface() {
        @Override
        public void callback(String returnValue) {
          CMPLog.i("tagxx", returnValue);

          // An empty result is not passed to the page, but the dialog is still hidden.
          if (!"".equals(returnValue)) {
            // JSONObject.quote turns both values into JavaScript string literals; e.g. callbackId
            // cb1 and result {"a":1} produce RentedexDD.callback("cb1","{\"a\":1}").
            wv.loadUrl("javascript:RentedexDD.callback(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(returnValue) + ")");
            CMPLog.i("taggg", "设置结果" + returnValue);
          }
          activity.HideHTML5ProgressDialog(); // 隐藏等待信息框
        }

        @Override
        public void updateProgress(String returnValue) {
          try {
            if (json.has(callbackId)) {
              // Keeps only the latest progress value for each callbackId.
              json.remove(callbackId);
            }
            json.put(callbackId, returnValue);
          } catch (JSONException e) {
            CMPLog.i("taggg", "JSON异常!");
            e.printStackTrace();
          }
        }
      };
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Runs through the handler, so the request starts on its thread after smRequest has
          // already returned to JavaScript.
          localRequest(doType, paramJson, callback);
        }
      });
    } else {
      activity.ShowHTML5ProgressDialog();// 显示等待信息框
      IRequestCallBackInterface callback = new IRequestCallBackInterface() {

        @Override
        public void callback(String returnValue) {
          activity.HideHTML5ProgressDialog(); // 隐藏等待信息框
          wv.loadUrl("javascript:smResponse(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(returnValue) + ")");
          CMPLog.i("taggg", "请求结果" + returnValue);
        }

        @Override
        public void updateProgress(String returnValue) {

        }
      };
      handler.post(new Runnable() {
        @Override
        public void run() {

        }
      });
    }
  }

  /**
   * 发起本地请求
   * 
   * @param doType 请求标记
   * @param paramJson 请求参数
   * @param callback 请求回调
   */
  private void localRequest(String doType, String paramJson, IRequestCallBackInterface callback) {
    // A new LocalRequestImp is created for each request and replaces the previous one in
    // requestInterface.
    requestInterface = new LocalRequestImp(activity);
    requestInterface.request(doType, paramJson, callback);
  }

  public void closeTestLoading() {
    if (test != null) {
      test.dismiss();
    }
  }

  // 响应加开原生首页按钮响应事件
  public void backMainPage() {
    handler.post(new Runnable() {

      @Override
      public void run() {

        // Delegates to the action bar's centre click handling, run on the handler's thread.
        activity.getM1Bar().rlCenterOnclickEvent();

      }
    });

  }

  // 打开加载窗
  public void openLoading() {
    handler.post(new Runnable() {

      @Override
      public void run() {
        activity.ShowHTML5ProgressDialog();
        CMPLog.i("TestTag", "测试OpenLoading");
      }
    });

  }

  // 取消加载窗
  public void colseLoading() {
    handler.post(new Runnable() {

      @Override
      public void run() {
        activity.HideHTML5ProgressDialog();
        CMPLog.i("Loading", "进入JS取消Loading");
      }
    });

  }

}
