/*
 * Collects a mark number typed into a dialog and passes it to a RunJavaScript bridge. The typed
 * text and a separate choice string are held in static fields, so every instance and caller sees
 * the same values through the static getters and setters. getSignMarkControl stores the bridge
 * statically before it returns an instance. creatInputDialog is called with the Activity that
 * hosts the dialog; on confirm it saves the text, clears the choice string and calls
 * signMarkNumBack. The form callbacks inherited from ExtendedControlsable do nothing here.
 */
package com.rentedex.m1.view.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.FormJsonSelectorEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;

/**
 * 标记号控件
 */
public class SignMarkControl  extends ExtendedControlsable{

    public static SignMarkControl signMarkControl;
    private FormJsonSelectorEntity json;
    private static String signStr = "";
    private static String choiceSignStr = "";
    private static RunJavaScript javaScript;
    /**
     * Each call replaces the static bridge, so the most recent caller's RunJavaScript receives
     * callbacks from all instances. When signMarkControl is null, a new instance is returned
     * without being stored.
     */
    public static SignMarkControl getSignMarkControl(RunJavaScript javaScriptInput){
        javaScript = javaScriptInput;
        return signMarkControl == null ? new SignMarkControl() : signMarkControl;
    }

    public static String getSignStr(){
        return signStr;
    }

    public static String  getChoiceSignStr() {
        return choiceSignStr;
    }

    public static void  setChoiceSignStr(String str) {
        choiceSignStr=  str;
    }


    public static void setSignStr(String str){
        signStr = str;
    }



    /**
     * The form content is ignored; the mark number arrives only through the dialog.
     */
    @Override
    public void onFormContent(Object object) {
    }

    /**
     * 标记号录入 标记号录入界面
     * 根据activity创建一个输入框dialog
     */
    public void creatInputDialog(final Activity activity) {

        final EditText et = new EditText(activity);
        // The cancel button has no listener, so it only closes the dialog and leaves the stored
        // strings as they are.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.sign_mark_num))
                .setView(et).setPositiveButton(activity.getString(R.string.sign_mark_num_sur), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String input = et.getText().toString();
                // An empty entry only shows the warning toast, and appending input to the message
                // adds nothing. The stored strings stay unchanged, and because AlertDialog buttons
                // dismiss by default, the dialog still closes.
                if (input.equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.sign_mark_num_can_not_null) + input,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // A confirmed typed entry replaces signStr and clears choiceSignStr, so after it
                // only signStr carries a mark.
                signStr = input;
                choiceSignStr = "";
                updateSignMarkData(signStr);
            }
        }).setNegativeButton(activity.getString(R.string.sign_mark_num_cancel), null).show();
        // Deferred 300 ms so the dialog is already on screen when focus is requested; the task
        // runs on the UI thread.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et);
            }}, 300);

    }

    /**
     * 弹出软键盘
     */
    public void showKeyboard(EditText editText){
        // A null EditText is skipped silently. Focus is requested before showSoftInput because the
        // input method attaches to the focused view.
        if(editText != null){
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard without the implicit or forced show modes.
            inputManager.showSoftInput(editText, 0);
        }
    }

    private void updateSignMarkData(String str){
        //发送event to js
        if(javaScript != null){
            javaScript.signMarkNumBack(str);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }




}
