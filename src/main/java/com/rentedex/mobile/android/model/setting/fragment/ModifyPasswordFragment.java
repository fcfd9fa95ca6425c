/*
 * Lets the user change their password. Each edit of the new-password field recomputes a strength
 * level from 0 to 4 and shows it with four check boxes and three separator views. The confirm
 * button runs local checks, then calls OrganizationBiz.modifyMemberPassword asynchronously through
 * a MultiVersionController lookup while a wait dialog is shown. When the server's reply equals the
 * fixed success string, modifySuccess encrypts the login name and new password, saves them to the
 * local login database for automatic login, and closes the activity.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.string.SACryptographyUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.organization.OrganizationBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.AndroidDesUtil;
import com.rentedex.mobile.android.model.login.MyEditText;
import com.rentedex.mobile.android.provider_local.login.data.LoginDataBase;
import com.rentedex.mobile.android.provider_local.login.entity.MLoginInfo;

public class ModifyPasswordFragment extends BaseFragment implements
    View.OnClickListener, TextWatcher {
  private MyEditText oldPass;
  private MyEditText newPass;
  private MyEditText confirmPass;
  /**
   * 确认按钮
   */
  private LinearLayout llConfirmPass;

  /**
   * The four boxes act as a cumulative strength bar: level n checks the first n boxes.
   */
  private CheckBox tvWeak;
  private CheckBox tvMid;
  private CheckBox tvStrength;
  private CheckBox tvStrongest;
  // 强度条分格
  private View view1;
  private View view2;
  private View view3;
  private WaitDialog wd = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs in onCreate, so the host activity must be an ActionBarBaseActivity or the cast in
    // initTitle fails.
    initTitle(getString(R.string.Setting_Modify_Password));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_modify_password, null);

    // 初始化控件
    initWidgets(view);

    return view;

  }

  private void initWidgets(View view) {
    // 旧密码
    oldPass = (MyEditText) view.findViewById(R.id.et_old_password);
    // 新密码
    newPass = (MyEditText) view.findViewById(R.id.et_new_password);
    // 确认密码
    confirmPass = (MyEditText) view.findViewById(R.id.et_new_password_confirm);
    // 确定
    llConfirmPass = (LinearLayout) view.findViewById(R.id.ll_confirm_password);
    tvWeak = (CheckBox) view.findViewById(R.id.tv_weak);
    tvMid = (CheckBox) view.findViewById(R.id.tv_mid);
    tvStrength = (CheckBox) view.findViewById(R.id.tv_strength);
    tvStrongest = (CheckBox) view.findViewById(R.id.tv_strongest);
    view1 = view.findViewById(R.id.v1);
    view2 = view.findViewById(R.id.v2);
    view3 = view.findViewById(R.id.v3);
    llConfirmPass.setOnClickListener(this);
    // Only the new-password field is watched; typing in the old or confirm fields does not change
    // the strength display.
    newPass.addTextChangedListener(this);// pass存在变化时触发如下事件
  }

  private void initTitle(String title) {
    ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
    ActionBarBaseActivity.M1ActionBar m1Bar = activity.getM1Bar();
    m1Bar.setHeadTextViewContent(title);
    m1Bar.showNavigation(false);
    // Clears any views the action bar already holds before adding the return button, so repeated
    // setup does not stack buttons.
    m1Bar.cleanAllView();
    ((ActionBarBaseActivity) baseActivity).getM1Bar()
        .addLaftIconButton(R.drawable.ic_banner_return)
        .setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            baseActivity.finish();
            baseActivity.overridePendingTransition(0, R.anim.push_down_out);
          }
        });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.ll_confirm_password:
      checkPassword();
      break;

    default:
      break;
    }

  }

  // 判断新密码是否符合要求
  private void checkPassword() {
    String oldPassString = oldPass.getText().toString();
    String newPassString = newPass.getText().toString();
    String newPassConfirm = confirmPass.getText().toString();

    // Checks run in this order and only the first failure is reported. For example, old "abc" with
    // new and confirm both "abcdef" passes the empty and match checks but fails the length check
    // because of the old password.
    if (TextUtils.isEmpty(oldPassString)) {
      ((BaseActivity) getActivity()).sendNotifacationBroad(getActivity()
          .getString(R.string.old_password_enmity));
    } else if (TextUtils.isEmpty(newPassString)) {
      ((BaseActivity) getActivity()).sendNotifacationBroad(getActivity()
          .getString(R.string.new_password_enmity));
    } else if (!TextUtils.equals(newPassConfirm, newPassString)) {
      ((BaseActivity) getActivity()).sendNotifacationBroad(getActivity()
          .getString(R.string.password_differentt));
    } else if (oldPassString.length() < 6 || newPassString.length() < 6
        || newPassConfirm.length() < 6) {
      ((BaseActivity) getActivity()).sendNotifacationBroad(getActivity()
          .getString(R.string.password_format_error));
    } else {
      toRequestModifyPassword(oldPassString, newPassString); // 进入修改密码的实现
    }
  }

  /**
   * 修改密码的实现
   * 
   * @param oldPassString
   * @param newPassString
   */
  private void toRequestModifyPassword(String oldPassString,
      String newPassString) {
    String loginname = ((M1ApplicationContext) getActivity()
        .getApplicationContext()).getLoginName();
    // The order must match the parameters of modifyMemberPassword: login name, old password, new
    // password, then the activity.
    final Object[] loginParms = { loginname, oldPassString, newPassString,
        this.getActivity() };
    MethodInvokeInfo methodInvokeInfo = MultiVersionController
        .getMethodInvokeInfo(OrganizationBiz.class, "modifyMemberPassword",
            null);
    baseActivity.execute_asy(methodInvokeInfo, loginParms,
        new BizExecuteListener<String>(baseActivity) {
          @Override
          public void onPreExecute() {
            super.onPreExecute();
            showWaitDilog();
          }

          @Override
          public void sucess(String result) {
            // The server's message is always shown first. If it equals the success string,
            // credentials are saved; any other non-null text adds a second failure notice; null
            // adds nothing.
            closeDialog();
            ((BaseActivity) ModifyPasswordFragment.this.getActivity()).sendNotifacationBroad(result);
            if (result != null) {
              if (TextUtils.equals(result, "密码修改成功")) {
                modifySuccess(loginname, newPassString);
              } else {
                ((BaseActivity) ModifyPasswordFragment.this.getActivity())
                    .sendNotifacationBroad("密码修改失败");
              }
            }
          }

          @Override
          public void error(M1Exception e) {
            super.error(e);
            closeDialog();
            // Displays the exception's details text; the wait dialog is closed before the toast
            // appears.
            Toast.makeText(ModifyPasswordFragment.this.getActivity(), e.getDetails().toString(),
                Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * 判断新密码是否存在强弱
   */
  @Override
  public void afterTextChanged(Editable editable) {
    String afterPass = editable.toString();
    // Recomputed on every edit, so deleting characters can lower the displayed level again.
    int level = getPasswordLevel(afterPass);
    setPassStrength(level);
  }

  /**
   * Level 1 hides view1; level 2 hides view1 and view2; levels 3 and 4 hide all three and differ
   * only in tvStrongest. Any other value, including 0, unchecks every box and shows every
   * separator.
   */
  private void setPassStrength(int level) {
    switch (level) {
    case 1:
      tvWeak.setChecked(true);
      tvMid.setChecked(false);
      tvStrength.setChecked(false);
      tvStrongest.setChecked(false);
      view1.setVisibility(View.GONE);
      view2.setVisibility(View.VISIBLE);
      view3.setVisibility(View.VISIBLE);
      break;
    case 2:
      tvWeak.setChecked(true);
      tvMid.setChecked(true);
      tvStrength.setChecked(false);
      tvStrongest.setChecked(false);
      view1.setVisibility(View.GONE);
      view2.setVisibility(View.GONE);
      view3.setVisibility(View.VISIBLE);
      break;
    case 3:
      tvWeak.setChecked(true);
      tvMid.setChecked(true);
      tvStrength.setChecked(true);
      tvStrongest.setChecked(false);
      view1.setVisibility(View.GONE);
      view2.setVisibility(View.GONE);
      view3.setVisibility(View.GONE);
      break;
    case 4:
      tvWeak.setChecked(true);
      tvMid.setChecked(true);
      tvStrength.setChecked(true);
      tvStrongest.setChecked(true);
      view1.setVisibility(View.GONE);
      view2.setVisibility(View.GONE);
      view3.setVisibility(View.GONE);
      break;
    default:
      tvWeak.setChecked(false);
      tvMid.setChecked(false);
      tvStrength.setChecked(false);
      tvStrongest.setChecked(false);
      view1.setVisibility(View.VISIBLE);
      view2.setVisibility(View.VISIBLE);
      view3.setVisibility(View.VISIBLE);
      break;
    }

  }

  /**
   * 计算密码强度等级
   * 
   * @param passwordStr
   * @return
   */
  public int getPasswordLevel(String passwordStr) {
    // String.matches tests the whole string, so each pattern describes the entire password rather
    // than part of it.
    String regexZ = "\\d*"; // 输入的是数字
    String regexS = "[a-zA-Z]+"; // 输入的是字母
    String regexT = "\\W+$"; // 输入的是特殊字符
    String regexZT = "\\D*"; // 不含数字
    String regexST = "[\\d\\W]*"; // 输入的是数字和特殊字符
    String regexZS = "\\w*"; // 输入的是数字、字母和下划线
    // This pattern matches any string, so the last three branches are decided by length alone.
    String regexZST = "[\\w\\W]*";// 输入的是数字字母和特殊字符

    int level = 1; // 密码的默认级别

    // Example trace: "abc123!" has 7 characters and mixes letters, digits and a symbol, so every
    // earlier pattern fails and it scores 2. "abc123!@#xyz" has 12 characters and scores 3.
    // "123456" matches regexZ and scores 1. "abc!@#" has no digits and scores 2 through regexZT.
    if (passwordStr.length() < 6) {
      level = 0;
    } else if (passwordStr.matches(regexZ) || passwordStr.matches(regexS)
        || passwordStr.matches(regexT)) {
      level = 1;
    } else if (passwordStr.matches(regexZT)) {
      level = 2;
    } else if (passwordStr.matches(regexST)) // 密码级别中等
    {
      level = 2;
    } else if (passwordStr.matches(regexZS)) {
      level = 2;
    } else if (passwordStr.matches(regexZST) && passwordStr.length() <= 9) {
      level = 2;
    } else if (passwordStr.matches(regexZST) && (passwordStr.length() > 9)
        && passwordStr.length() <= 15)
    {
      level = 3;
    } else if (passwordStr.matches(regexZST) && passwordStr.length() > 15) // 密码级别强
    {
      level = 4;
    }
    return level;
  }

  /**
   * Left empty; only afterTextChanged is used.
   */
  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    // pass存在内容之前触发的事件
  }

  /**
   * Left empty as well.
   */
  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before,
      int after) {
    // pass存在内容变化时出发的事件
  }

  /**
   * 密码修改成功
   * 
   * @param loginname
   * @param newPassString
   */
  public void modifySuccess(String loginname, String newPassString) {
    LoginDataBase loginDataBase = new LoginDataBase(getActivity());

    SACryptographyUtils crypUtiles = SACryptographyUtils.getInstance();
    String username = "";
    String password = "";

    // 兼容以前密码
    if (HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(getActivity()), "5.6.0") >= 0)// 兼容
    {
      try {
        // 加密用户名
        username = crypUtiles.encrypt(AndroidDesUtil
            .decode(AndroidDesUtil.encode(loginname)));
        // 加密密码（密码存储用SACryptographyUtils解密）
        password = crypUtiles.encrypt(AndroidDesUtil
            .decode(AndroidDesUtil.encode(newPassString)));
      } catch (Exception e) {
        // If either step throws, username and password may remain empty strings, and the guard
        // below then skips saving.
        e.printStackTrace();
      }
    } else {
      username = crypUtiles.encrypt(loginname);
      password = crypUtiles.encrypt(newPassString);
    }

    MLoginInfo info = new MLoginInfo();
    info.setName(username);
    info.setPassword(password);
    // 填充服务器端用户密码。
    info.setExpandFild4(password);
    info.setAuto(true);
    info.setSavePassword(true);

    // Saves only when a non-empty encrypted user name was produced; the success toast and finish
    // still happen when it is skipped.
    if (username != null && !"".equals(username))// 用户名
      loginDataBase.setConnectionInfo(info);

    Toast.makeText(getActivity(),
        getString(R.string.password_modify_success), Toast.LENGTH_SHORT).show();

    // Closes the host activity itself, rather than just removing this fragment.
    getActivity().finish();

  }

  private void showWaitDilog() {
    // A new dialog is created only when none is showing, so repeated pre-execute calls do not
    // stack dialogs.
    if (wd == null || (!wd.isShowing())) {
      wd = new WaitDialog(baseActivity)
          .setContext(getString(R.string.common_sending));
      wd.show();
    }
  }

  private void closeDialog() {
    // Cancelling only a showing dialog lets this be called safely from both the success and error
    // paths.
    if (wd != null && wd.isShowing()) {
      wd.cancel();
    }
  }
}
