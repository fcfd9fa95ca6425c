/*
 * Hosts either the task attachment fragment or the association fragment, chosen by the int extra
 * "type" (1 or 2). The fragment is built by viewGenerator from MultiVersionController view info
 * and registers this activity as its notification target. Activity results go on to whichever
 * fragment was shown. When that fragment notifies with a CalendarAdvanceSetting, the setting is
 * written to JSON and returned to the caller as extra "advanceSetting" with result code 1, and the
 * activity finishes.
 */
package com.rentedex.mobile.android.model.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.task.fragment.ShowTaskAssoFragment;
import com.rentedex.mobile.android.model.task.fragment.ShowTaskAttFragment;

/**
 * 附件关联界面
 */

public class ShowAttAssoActivity extends ActionBarBaseActivity implements
        BaseNotifaMainActivityInterface
{
    /** 附件类型：1是附件，2是关联 */
    public static final int   C_iShowTaskAttAssoActivity_Type_Att = 1;

    /** 附件类型：1是附件，2是关联 */
    public static final int   C_iShowTaskAttAssoActivity_Type_Ass = 2;

    /** 附件，关联界面传入的数据类型 */
    public static final String C_sShowTaskAttAssoActivity_Type    = "type";

    /** 附件布局 */
    private ShowTaskAttFragment attFragment;

    /** 关联的布局 */
    private ShowTaskAssoFragment assoFragment;

    /** activity传进来的附件或者关联的类型 */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutId("activity_common"));
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        // A missing extra gives -1, which matches neither branch, so an empty transaction is
        // committed and the content area stays blank.
        type = getIntent().getIntExtra(C_sShowTaskAttAssoActivity_Type, -1);

        ViewInfo vi = null;
        if (type == C_iShowTaskAttAssoActivity_Type_Att)
        {
            vi = MultiVersionController.getViewInfo(
                    ShowTaskAttFragment.class.getName(), null);
            // viewGenerator is inherited; when it is null no fragment can be built, so the
            // activity closes and returns before the commit.
            if (viewGenerator == null)
            {
                this.finish();
                return;
            }
            attFragment = (ShowTaskAttFragment) viewGenerator.getView(vi);
            // Lets the fragment send its results back through notifaMainActivity.
            attFragment.setNotifaInterfacer(this);
            ftransaction.replace(R.id.fl_activity_content, attFragment);
        }
        else if (type == C_iShowTaskAttAssoActivity_Type_Ass)
        {
            vi = MultiVersionController.getViewInfo(
                    ShowTaskAssoFragment.class.getName(), null);
            if (viewGenerator == null)
            {
                this.finish();
                return;
            }
            assoFragment = (ShowTaskAssoFragment) viewGenerator.getView(vi);
            assoFragment.setNotifaInterfacer(this);
            ftransaction.replace(R.id.fl_activity_content, assoFragment);
        }
        ftransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment for the current type was created, so the other field is still null
        // here.
        if (type == C_iShowTaskAttAssoActivity_Type_Att)
        {
            if (null != attFragment)
                attFragment.onActivityResult(requestCode, resultCode, data);
        }
        else if (type == C_iShowTaskAttAssoActivity_Type_Ass)
        {
            if (null != assoFragment)
                assoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void notifaMainActivity(Object notifa)
    {
        // Any other notification object is ignored.
        if (notifa instanceof CalendarAdvanceSetting)
        {
            CalendarAdvanceSetting advanceSetting = (CalendarAdvanceSetting) notifa;
            try
            {
                String advanceSettingStr = JSONUtil.writeEntityToJSONString(advanceSetting);
                Intent intent = new Intent();
                intent.putExtra("advanceSetting", advanceSettingStr);
                setResult(1, intent);
                finish();
            } catch (M1Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
