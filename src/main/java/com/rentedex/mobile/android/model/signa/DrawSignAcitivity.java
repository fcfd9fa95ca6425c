/*
 * Shows a signature drawing screen and returns the drawing to the activity that started it. The
 * drawing surface is a DrawSignView placed in the common content frame, under a title bar with a
 * return icon and a 完成 button. The return icon calls the view's cancle and the button calls its
 * confirm. The view then calls back selectDate or selectCancle, and both of these finish the
 * activity.
 */
package com.rentedex.mobile.android.model.signa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 签批意见绘制Activity
 */
public class DrawSignAcitivity extends ActionBarBaseActivity implements
        View.OnClickListener, DrawSignView.IReturnDate {

    /**
     * Passed to setResult instead of RESULT_OK, so callers compare the result code against 6000.
     */
    public static final int C_iDrawSign_ResultCode = 6000;
    public static final String C_sDrawSign_Path = "path";
    public static final String C_sDrawSign_Name = "name";
    public static final String C_sDrawSign_OrgData = "orgData";
    private ImageView imgReturn;
    private Button btnOk;
    private DrawSignView suppFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        m1Bar.setHeadTextViewContent("签批");
        imgReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        btnOk = m1Bar.addRightButton("完成");

        imgReturn.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Width and height are passed as 0 here, while SignPopWindow passes the sizes its caller
        // gives.
        suppFragment = new DrawSignView(getLayoutInflater(), 0, 0, this);
        // The activity itself receives the view's results, so confirm ends in selectDate and
        // cancle ends in selectCancle.
        suppFragment.setReturn(this);
        ((FrameLayout) findViewById(R.id.fl_activity_content)).addView(suppFragment.getView());
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing against the view references kept from onCreate.
        if (v == imgReturn) {
            if (suppFragment != null) {
                suppFragment.cancle();
            }
        } else if (v == btnOk) {
            if (this.suppFragment != null) {
                suppFragment.confirm();
            }
        }
    }

    @Override
    public void selectDate(String path, String signName) {
        // 返回数据
        CMPLog.i(path);
        CMPLog.i(signName);
        Intent intent = new Intent();
        // These literal keys equal C_sDrawSign_Name and C_sDrawSign_Path, which callers use to
        // read the extras.
        intent.putExtra("name", signName);
        intent.putExtra("path", path);
        setResult(C_iDrawSign_ResultCode, intent);
        finish();
    }

    @Override
    public void selectCancle() {
        // No setResult is called here, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

}
