/*
 * Bridges page JavaScript to native code for the WebView that CmpBaseActivity registers as
 * "rentedexMobile". smRequest URL-decodes its parameters twice and parses them into JSParamEntity.
 * By request type, it sends them either to a local handler, whose results go to addLocalResponse
 * and whose upload progress is stored in json for getAttProgress to poll, or to a remote handler,
 * whose results go to smResponse. Other methods open activities by class name, edit the shared
 * action bar, show or hide the progress dialog and hand page data to the activity. Most work that
 * touches views or starts activities is posted to handler, which is bound to the constructing
 * thread's looper.
 */
package com.rentedex.mobile.android.model.cmp.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.cmp.changeview.CommonActivity;
import com.rentedex.mobile.android.model.cmp.changeview.CustomBtn;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebView;
import com.rentedex.mobile.android.model.cmp.common.entity.JSParamEntity;
import com.rentedex.mobile.android.model.cmp.common.entity.JSSetTitleBarParamEntity;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.notification.ShowNotificationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动端与JS桥梁类。<br>
 * 所有webview使用seeyon相关业务的方法统一在此类里申明。
 * 
 */
public final class RentedexMobileJS {
  private M1WebView wv;
  /**
   * Holds the last target resolved by changeWebView and is overwritten on each call.
   */
  private Class<?> activityClass = null;// 存储JS动态创建Activity的对象
  private IRequestInterface requestInterface;// 请求接口对象
  private Button btn;
  private ImageView btn_view;
  /**
   * Upload progress per callbackId, filled by updateProgress and read by getAttProgress.
   */
  private JSONObject json = new JSONObject();
  private ActionBarBaseActivity activity;
  private ActionBarBaseActivity.M1ActionBar m1Bar;
  private Handler handler = new Handler();

  /**
   * Used by setBackBtn; it closes the owning activity.
   */
  private View.OnClickListener back_onclickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      activity.finish();
    }
  };

  public RentedexMobileJS(M1WebView wv, ActionBarBaseActivity activity) {
    this.wv = wv;
    this.activity = activity;
    this.m1Bar = activity.getM1Bar();
  }

  /**
   * 发起请求
   * 
   * @param doType 请求标记
   * @param paramJson 请求参数
   * @param callbackId 回调标识
   */

  public void smRequest(final String doType, final String paramJson, final String callbackId) {
    CMPLog.i("taggg", "请求" + doType);

    JSParamEntity jsParam = null;
    try {
      // Decoded twice, so a value encoded twice arrives as plain JSON; e.g. "%257B" decodes to
      // "%7B" and then to "{".
      String utf_8 = URLDecoder.decode(paramJson, "utf-8");
      String decode = URLDecoder.decode(utf_8, "utf-8");
      jsParam = JSONUtil.parseJSONString(decode, JSParamEntity.class);
    } catch (UnsupportedEncodingException e1) {
      Toast.makeText(activity, "URLDecoder参数错误", Toast.LENGTH_LONG).show();
    } catch (M1Exception e1) {
      Toast.makeText(activity, "转化请求参数错误", Toast.LENGTH_LONG).show();
      return;
    }
    if (jsParam == null) {
      Toast.makeText(activity, "请求参数为空", Toast.LENGTH_LONG).show();
    } else if ("0".endsWith(jsParam.getRequestType())) {
      // The local branch shows no progress dialog, and its result goes to the page only when it is
      // non-empty.
      IRequestCallBackInterface callback = new IRequestCallBackInterface() {
        @Override
        public void callback(String returnValue) {
          if (!"".equals(returnValue)) {
            // JSONObject.quote turns both values into JavaScript string literals, so quotes or
            // newlines in the result cannot break the call.
            wv.loadUrl("javascript:addLocalResponse(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(returnValue) + ")");
            CMPLog.i("taggg", "设置结果" + returnValue);
          }
        }

        @Override
        public void updateProgress(String returnValue) {
          try {
            if (json.has(callbackId)) {
              json.remove(callbackId);
            }
            // Keeps only the latest progress value for each callbackId.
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
          // Passes the raw, undecoded paramJson; the decoded form was used only to choose the
          // branch.
          localRequest(doType, paramJson, callback);
        }
      });

    } else {
      // The dialog stays up until the remote callback runs, and the remote result is sent even
      // when it is empty.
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
      // Posting returns control to JavaScript at once, and the request starts on the handler's
      // thread.
      handler.post(new Runnable() {

        @Override
        public void run() {
          pcRequest(doType, paramJson, callback);
        }
      });
    }

  }

  /**
   * 用于返回JS中做轮询获取上传状态的方法
   * 
   * @param callbackId 回调标识
   * @return 上传进度，无记录时返回空字符串
   */
  public String getAttProgress(String callbackId) {
    // An unknown callbackId makes get throw JSONException, which yields ""; e.g. polling before
    // the first progress update returns "".
    String result = "";
    try {
      result = json.get(callbackId).toString();
    } catch (JSONException e) {

    }
    return result;
  }

  /**
   * 针对表格的JS工具执行方法
   * 
   * @param parameter 参数
   * @return 执行结果
   */
  public String runOnAndroidJavaScript(String parameter) {
    RunJavaScript rjs = new RunJavaScript(wv);
    // Sets model type 13 before delegating, and the returned string comes straight from
    // RunJavaScript.
    rjs.setModelType(13);
    return rjs.runOnAndroidJavaScript(parameter);
  }

  /**
   * 发起服务器请求
   * 
   * @param doType 请求类型
   * @param data 请求参数
   * @param callback 请求回调
   */
  private void pcRequest(String doType, String data, IRequestCallBackInterface callback) {
    // Each call creates a new RemoteRequestImp and replaces requestInterface.
    requestInterface = new RemoteRequestImp(activity);
    requestInterface.request(doType, data, callback);
  }

  /**
   * 发起本地请求
   * 
   * @param doType 请求类型
   * @param data 请求参数
   * @param callBackInterface 请求回调
   */
  private void localRequest(String doType, String data, IRequestCallBackInterface callBackInterface) {
    requestInterface = new LocalRequestImp(activity);
    requestInterface.request(doType, data, callBackInterface);
  }

  /**
   * 跳转到下一个Activity或者CommonActivity
   * 
   * @param url 执行的url
   * @param activityName activity的全路径，如果为空，则进入CommonActivity
   * @param titleText 标题栏显示的文字
   * @param isLocal 是不是本地路径
   */
  public void changeWebView(final String url, final String activityName, final String titleText, final String isLocal) {
    handler.post(new Runnable() {

      @Override
      public void run() {
        try {
          // A null or blank activityName falls back to CommonActivity. A name that is not found,
          // or is not an Activity subclass, throws, is only printed, and nothing opens.
          if ((activityName != null) && (activityName.trim().length() > 0)) {
            // Passing false as initialize loads the class without running its static initializers.
            activityClass = Class.forName(activityName, false, activity.getClassLoader()).asSubclass(Activity.class);
          } else {
            activityClass = CommonActivity.class;
          }
          Intent intent = new Intent(activity, activityClass);
          // parseBoolean is true only for "true" in any case, so null or "1" give false. The
          // target reads these three extras, as CmpBaseActivity does.
          intent.putExtra("isLocal", Boolean.parseBoolean(isLocal));
          intent.putExtra("titleText", titleText);
          intent.putExtra("url", url);
          activity.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }

  /**
   * 返回上个界面
   */
  public void backWebView() {
    // Runs directly on the calling thread, unlike most methods here, which post to handler.
    activity.finish();
  }

  /**
   * 设置返回按钮的事件
   */
  public void setBackBtn() {
    // Each call adds another return button; setTitleBarByTextBtns clears the bar before calling
    // it.
    btn_view = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
    btn_view.setOnClickListener(back_onclickListener);
  }

  /**
   * 用于设置标题栏的名称
   * 
   * @param titleText 标题文字
   */

  public void setTitleText(final String titleText) {
    // Uses runOnUiThread rather than handler, so the title updates on the UI thread.
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        m1Bar.setHeadTextViewContent(titleText);
      }
    });

  }

  /**
   * 设置标题栏的按钮
   * 
   * @param jsonParam JS请求传入的json参数
   */
  public void setTitleBarByTextBtns(final String jsonParam) {
    handler.post(new Runnable() {

      @Override
      public void run() {
        try {
          // The bar is cleared first, so each call rebuilds all buttons from the array.
          m1Bar.cleanAllView();
          JSONArray jsonArray = new JSONArray(jsonParam);
          for (int i = 0; i < jsonArray.length(); i++) {
            JSSetTitleBarParamEntity jsParam = new JSSetTitleBarParamEntity(jsonArray.getJSONObject(i));
            // Type 0 adds the return button. Any other type adds a text button only when point is
            // non-zero, and CustomBtn receives the callback name, the button and the WebView.
            if (jsParam.getType() == 0) {
              setBackBtn();
            } else {
              if (jsParam.getPoint() != 0) {
                btn = m1Bar.addRightButton(jsParam.getBtnText());
                new CustomBtn(jsParam.getCallbackName(), btn, wv);
              }
            }
          }
        } catch (Exception e) {
          // A malformed array stops at the failing element, and buttons added before it stay.
          CMPLog.e("RentedexMoileJS", "JSON异常：" + e.getMessage());
          e.printStackTrace();
        }
      }
    });

  }

  /**
   * 打开加载窗
   */
  public void openLoading() {
    // Called directly on the calling thread, not posted through handler.
    CMPLog.i("TestTag", "测试OpenLoading");
    activity.ShowHTML5ProgressDialog();

  }

  // 取消加载窗
  public void colseLoading() {
    activity.HideHTML5ProgressDialog();
    CMPLog.i("Loading", "进入JS取消Loading");
  }

  // 根据参数设置WebView的焦点状态
  public void setViewBackground(final String isF) {

    handler.post(new Runnable() {
      @Override
      public void run() {
        CMPLog.i("native", "gotFocus");
        // Passes true only for "0" and false for any other value; a null isF throws inside the
        // runnable.
        wv.setFouces(isF.equals("0") ? true : false);

      }
    });

  }

  /**
   * 接收网页传来的数据
   * 
   * @param data {"message":"2"}
   */
  public void webViewData(String data) {
    // Null or empty data is ignored.
    if (data != null && !data.equals("")) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        handler.post(new Runnable() {
          @Override
          public void run() {
            // Clearing the body is posted. excued below runs straight away on the calling thread
            // with the message value; e.g. {"message":"2"} passes "2".
            wv.loadUrl("javascript:document.body.innerHTML='';");
          }
        });
        // A missing message key throws JSONException and is caught below, after the clear was
        // already posted.
        activity.excued(2, jsonObject.getString("message"));
      } catch (JSONException e) {
        CMPLog.i("RentedexMobileJs", "获取webview数据解析JSON数据出错.");
      }

    }
  }

  // 获取本地的语言
  public String getLocalLanguage() {
    M1ApplicationContext context = (M1ApplicationContext) activity.getApplicationContext();
    return context.localLanguage();
  }

  // 响应加开原生首页按钮响应事件
  public void backMainPage() {
    // Posted, so the activity finishes on the handler's thread.
    handler.post(new Runnable() {

      @Override
      public void run() {
        activity.finish();
      }
    });

  }

  /**
   * 进入消息列表
   */
  public void messageBtnAction() {

    handler.post(new Runnable() {

      @Override
      public void run() {
        // Opens the notification list on top of the current activity.
        Intent intent = new Intent(activity, ShowNotificationActivity.class);
        activity.startActivity(intent);
      }
    });

  }

}
