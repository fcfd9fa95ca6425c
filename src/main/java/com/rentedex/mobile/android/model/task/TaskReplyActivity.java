/*
 * Hosts the task reply fragment or the reply-opinion fragment, chosen by the int extra "type" (1
 * or 2), building it through viewGenerator from MultiVersionController view info. Task and reply
 * IDs from the intent are passed on as fragment arguments. Activity results are forwarded to the
 * fragment matching type. Any refresh request asks the previous page to refresh and closes this
 * screen.
 */
package com.rentedex.mobile.android.model.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.task.fragment.TaskReopinionFragment;
import com.rentedex.mobile.android.model.task.fragment.TaskReplyFragment;

/*****
 *
 * 任务回复等界面
 *
 *
 */
public class TaskReplyActivity extends ActionBarBaseActivity {
    /**
     * 传入的界面类型
     */
    public final static String C_sTaskReplyActivity_Type = "type";

    /**
     * 类型：1:是回复，2是意见
     */
    public final static int C_iTaskReplyActivity_Type_reply = 1;

    public final static int C_iTaskReplyActivity_Type_reopinion = 2;

    /**
     * 传入的任务ID
     */
    public final static String C_sTaskReplyActivity_TaskId = "taskId";

    /**
     * 传入的回复ID
     */
    public final static String C_sTaskReplyActivity_ReplyId = "replyId";

    /**
     * Defaults to reply, and the same value is the fallback passed to getIntExtra.
     */
    private int type = C_iTaskReplyActivity_Type_reply;

    private TaskReplyFragment replyFragment;

    private TaskReopinionFragment reopinionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_common"));
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        // Without a type extra no fragment is added and no transaction is committed.
        if (intent.hasExtra(C_sTaskReplyActivity_Type)) {
            type = intent.getIntExtra(C_sTaskReplyActivity_Type, type);
            ViewInfo vi = null;
            if (type == C_iTaskReplyActivity_Type_reply) {
                vi = MultiVersionController.getViewInfo(TaskReplyFragment.class.getName(), null);
                if (viewGenerator == null) {
                    this.finish();
                    return;
                }

                replyFragment = (TaskReplyFragment) viewGenerator.getView(vi);
                // The task ID is copied only when present; if the caller stored it as something
                // other than a long, getLongExtra yields -1.
                if (intent.hasExtra(C_sTaskReplyActivity_TaskId)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong(C_sTaskReplyActivity_TaskId, intent.getLongExtra(C_sTaskReplyActivity_TaskId, -1L));
                    replyFragment.setArguments(bundle);
                }
                ftransaction.replace(R.id.fl_activity_content, replyFragment);
            } else if (type == C_iTaskReplyActivity_Type_reopinion) {
                vi = MultiVersionController.getViewInfo(TaskReopinionFragment.class.getName(), null);
                reopinionFragment = (TaskReopinionFragment) viewGenerator.getView(vi);
                // Both IDs must be present; with either missing the fragment gets no arguments at
                // all.
                if (intent.hasExtra(C_sTaskReplyActivity_ReplyId) && intent.hasExtra(C_sTaskReplyActivity_TaskId)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong(C_sTaskReplyActivity_ReplyId, intent.getLongExtra(C_sTaskReplyActivity_ReplyId, -1L));
                    bundle.putLong(C_sTaskReplyActivity_TaskId, intent.getLongExtra(C_sTaskReplyActivity_TaskId, -1));
                    // isComment is optional and copied only when the caller set it.
                    if(intent.hasExtra("isComment")){
                        bundle.putBoolean("isComment",intent.getBooleanExtra("isComment",false));
                    }
                    reopinionFragment.setArguments(bundle);
                }
                ftransaction.replace(R.id.fl_activity_content, reopinionFragment);
            }
            ftransaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to the fragment built for type, so type must still hold the value used in
        // onCreate.
        if (type == C_iTaskReplyActivity_Type_reply) {
            replyFragment.onActivityResult(requestCode, resultCode, data);
        } else if (type == C_iTaskReplyActivity_Type_reopinion) {
            reopinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh(int requestCode) {
        super.onRefresh(requestCode);

        // Asks the previous page to refresh before this one closes, so the screen underneath
        // reloads when control returns to it.
        refreshPrePage(true);
        finish();
    }
}
