/*
 * Hosts one of three task screens, new, detail or edit, chosen by the int extra "type" (1, 2 or 3)
 * and built through viewGenerator from MultiVersionController view info. Detail and edit get the
 * type, task ID and task detail JSON as fragment arguments. The JSON is also parsed into
 * taskDetail, which those fragments can replace through notifaMainActivity. A bar below the
 * content opens TaskReplyActivity for taskDetail's ID and is shown only for detail or edit screens
 * on servers newer than 5.6.2. Activity results and refresh requests are passed on to the shown
 * fragment, and result code 1001 also refreshes the previous page and closes this one.
 */
package com.rentedex.mobile.android.model.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.task.fragment.TaskEditFragment;
import com.rentedex.mobile.android.model.task.fragment.TaskNewFragment;
import com.rentedex.mobile.android.model.task.fragment.TaskShowFragment;

/**
 * 显示任务界面Activity
 *
 */

public class TaskShowActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface {
    /**
     * 传入的界面类型
     */
    public final static String C_sTaskShowActivity_Type = "type";

    /**
     * 类型：1:是新建界面，2是显示界面，3是修改界面
     */
    public final static int C_iTaskShowActivity_Type_New = 1;
    public final static int C_iTaskShowActivity_Type_Info = 2;
    public final static int C_iTaskShowActivity_Type_Edit = 3;


    /**
     * 传入的任务ID
     */
    public final static String C_sTaskShowActivity_TaskId = "id";


    /**
     * 任务详细信息：MTaskDetail
     */
    public final static String C_sTaskShowActivity_DetailStr = "detail";


    /**
     * 任务详情
     */
    private MTaskDetail taskDetail;

    /**
     * 任务上一层界面来源
     */
    public final static String C_sTaskShowActivity_From = "from";

    private FragmentTransaction ftransaction;

    /**
     * Stays 0 when no type extra arrives; 0 matches no branch in onCreate, onActivityResult or
     * onRefresh.
     */
    private int fragmentType;

    /**
     * 任务新建界面
     */
    private TaskNewFragment newFragment;

    /**
     * 任务显示界面
     */
    private TaskShowFragment showFragment;

    /**
     * 修改界面
     */
    private TaskEditFragment editFragment;

    /**
     * Reply bar; its click handler opens TaskReplyActivity for the current task.
     */
    private LinearLayout llHander;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_show);
        ftransaction = getSupportFragmentManager().beginTransaction();
        llHander = (LinearLayout) findViewById(R.id.ll_task_hander_bar);
        ViewInfo vi = null;
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (intent.hasExtra(C_sTaskShowActivity_Type)) {
            // Falls back to 1, the new-task screen.
            fragmentType = intent.getIntExtra(C_sTaskShowActivity_Type, 1);
            if (fragmentType == 1) {
                llHander.setVisibility(View.GONE);
                vi = MultiVersionController.getViewInfo(TaskNewFragment.class.getName(), null);
                if (viewGenerator == null) {
                    this.finish();
                    return;
                }
                newFragment = (TaskNewFragment) viewGenerator.getView(vi);
                ftransaction.replace(R.id.ll_task_show, newFragment);
            } else if (fragmentType == 2) {
                llHander.setVisibility(View.VISIBLE);
                vi = MultiVersionController.getViewInfo(TaskShowFragment.class.getName(), null);
                if (viewGenerator == null) {
                    this.finish();
                    return;
                }
                showFragment = (TaskShowFragment) viewGenerator.getView(vi);

                // Type, task ID and detail JSON travel to the fragment in this bundle; the ID and
                // the JSON are added only when the intent has them.
                bundle.putInt(C_sTaskShowActivity_Type, fragmentType);
                if (intent.hasExtra(C_sTaskShowActivity_TaskId)) {
                    bundle.putLong(C_sTaskShowActivity_TaskId, intent.getLongExtra(C_sTaskShowActivity_TaskId, -1L));
                }
                if (intent.hasExtra(C_sTaskShowActivity_DetailStr)) {
                    String detailStr = intent.getStringExtra(C_sTaskShowActivity_DetailStr);
                    bundle.putString(C_sTaskShowActivity_DetailStr, detailStr);
                    // 获取任务详情
                    try {
                        // On a parse failure taskDetail stays null, and reply bar clicks do
                        // nothing until a fragment sends a detail through notifaMainActivity.
                        taskDetail = JSONUtil.parseJSONString(detailStr, MTaskDetail.class);
                    } catch (M1Exception e) {
                        e.printStackTrace();
                    }
                }
                showFragment.setArguments(bundle);
                // Lets the fragment push an updated MTaskDetail back to this activity.
                showFragment.setNotifaInterfacer(this);
                ftransaction.replace(R.id.ll_task_show, showFragment);
            } else if (fragmentType == 3) {
                llHander.setVisibility(View.VISIBLE);
                vi = MultiVersionController.getViewInfo(TaskEditFragment.class.getName(), null);
                if (viewGenerator == null) {
                    this.finish();
                    return;
                }
                editFragment = (TaskEditFragment) viewGenerator.getView(vi);
                bundle.putInt(C_sTaskShowActivity_Type, fragmentType);
                if (intent.hasExtra(C_sTaskShowActivity_TaskId)) {
                    bundle.putLong(C_sTaskShowActivity_TaskId, intent.getLongExtra(C_sTaskShowActivity_TaskId, -1L));
                }
                if (intent.hasExtra(C_sTaskShowActivity_DetailStr)) {
                    String detailStr = intent.getStringExtra(C_sTaskShowActivity_DetailStr);
                    bundle.putString(C_sTaskShowActivity_DetailStr, detailStr);
                    // 获取任务详情
                    try {
                        taskDetail = JSONUtil.parseJSONString(detailStr, MTaskDetail.class);
                    } catch (M1Exception e) {
                        e.printStackTrace();
                    }
                }
                editFragment.setArguments(bundle);
                editFragment.setNotifaInterfacer(this);

                ftransaction.replace(R.id.ll_task_show, editFragment);
            }
        }
        // Committed even when no type extra arrived, in which case the transaction is empty.
        ftransaction.commit();
        // "5.6.3" shows the reply bar, while "5.6.2" itself hides it. The
        // new-task screen never shows it.
        if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.2")>0&&fragmentType!=C_iTaskShowActivity_Type_New)
            llHander.setVisibility(View.VISIBLE);
        else
            llHander.setVisibility(View.GONE);
        llHander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ID inside taskDetail, not the "id" extra, so the reply screen follows
                // the latest detail a fragment reported.
                if (taskDetail != null) {
                    Intent intent = new Intent(TaskShowActivity.this,
                            TaskReplyActivity.class);
                    intent.putExtra(TaskReplyActivity.C_sTaskReplyActivity_Type, TaskReplyActivity.C_iTaskReplyActivity_Type_reply);
                    intent.putExtra(TaskReplyActivity.C_sTaskReplyActivity_TaskId, taskDetail.getTaskId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 refreshes the previous page and finishes, but the result is still forwarded to
        // the fragment below.
        if (resultCode == 1001) {
            refreshPrePage(true);
            this.finish();
        }

        // Only the fragment for fragmentType exists; a fragmentType of 0 forwards nothing.
        if (fragmentType == 1) {
            newFragment.onActivityResult(requestCode, resultCode, data);
        } else if (fragmentType == 2) {
            showFragment.onActivityResult(requestCode, resultCode, data);
        } else if (fragmentType == 3) {
            editFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void notifaMainActivity(Object notifa) {
        if (notifa instanceof MTaskDetail) {
            // Replaces the detail that the reply bar reads its task ID from.
            taskDetail = (MTaskDetail) notifa;
        }
    }

    // 刷新当前显示的界面
    @Override
    public void onRefresh(int requestCode)
    {
        super.onRefresh(requestCode);
        // The new-task screen gets no refresh handling here; only detail and edit fragments
        // receive resultRefesh.
        if(fragmentType == C_iTaskShowActivity_Type_Info){
            showFragment.resultRefesh(requestCode);
        }else if(fragmentType == C_iTaskShowActivity_Type_Edit){
            editFragment.resultRefesh(requestCode);
        }
    }
}
