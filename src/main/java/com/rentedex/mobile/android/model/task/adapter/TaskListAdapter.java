/*
 * Binds task list items to rows that act either as section headers or as task cards, and lets the
 * user change a task's progress from the row. getView inflates or reuses a row through a holder in
 * the view's tag, hands the row to the parent ArchiveListView's recycle call, then fills it
 * according to the item's class type. When the user holds right 5 and the list reports the row
 * open, the card's progress and state areas lead to showModifyDialog or straight to
 * updateTaskState. updateTaskState sends the new status and finish rate through
 * MultiVersionController asynchronously, and on a successful reply the owning fragment is told to
 * refresh.
 */
package com.rentedex.mobile.android.model.task.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.task.vo.MFeedbackTaskResult;
import com.rentedex.apps.m1.task.vo.MTasksListItem;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.remotImage.widget.OffAsyncImageView;
import com.rentedex.mobile.android.model.task.fragment.TaskCategoryFragment;
import com.rentedex.mobile.android.model.task.fragment.TaskListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends ArrayListAdapter<MTasksListItem> {
    /**
     * Activity of the owning fragment; it supplies resources and strings, builds dialogs, runs the
     * async request and posts notification messages.
     */
    private BaseActivity baseActivity;
    /**
     * Only TaskListFragment and TaskCategoryFragment instances get a refresh call after a
     * successful update; any other fragment is left as is.
     */
    private BaseFragment fragment;

    /**
     * The fragment's activity is cast to BaseActivity, so the fragment must be attached to one
     * when the adapter is built.
     */
    public TaskListAdapter(BaseFragment fragment) {
        super((BaseActivity) fragment.getActivity());
        this.baseActivity = (BaseActivity) fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * Returns the row for position. The parent must be an ArchiveListView, since it is cast to one
     * both here and inside the click listeners. Rows are reused across both row kinds, so each
     * branch sets the visibility of every part it depends on instead of relying on the inflated
     * defaults.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewNameHolder viewNameHolder;
        // 获取view和viewHolder
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_tasklist_item, parent, false);
            viewNameHolder = new ViewNameHolder();
            viewNameHolder.statusView = convertView.findViewById(R.id.view_status_color);
            viewNameHolder.title = (TextView) convertView.findViewById(R.id.tv_task_title);
            viewNameHolder.titleMore = (ImageView) convertView.findViewById(R.id.iv_task_more);
            viewNameHolder.status = (TextView) convertView.findViewById(R.id.tv_status_card);
            viewNameHolder.percent = (TextView) convertView.findViewById(R.id.tv_task_percentage);
            viewNameHolder.replyCount = (TextView) convertView.findViewById(R.id.tv_task_reply_count);
            viewNameHolder.attCount = (TextView) convertView.findViewById(R.id.iv_task_att_count);
            viewNameHolder.assoCount = (TextView) convertView.findViewById(R.id.iv_task_archive_count);
            viewNameHolder.createDate = (TextView) convertView.findViewById(R.id.tv_task_create_time);
            viewNameHolder.headerArea = (LinearLayout) convertView.findViewById(R.id.ll_task_header);
            viewNameHolder.headerView1 = (OffAsyncImageView) convertView.findViewById(R.id.iv_task_header_1);
            viewNameHolder.headerView2 = (OffAsyncImageView) convertView.findViewById(R.id.iv_task_header_2);
            viewNameHolder.headerView3 = (OffAsyncImageView) convertView.findViewById(R.id.iv_task_header_3);
            viewNameHolder.headerMore = (ImageView) convertView.findViewById(R.id.iv_header_more);
            viewNameHolder.line2 = (LinearLayout) convertView.findViewById(R.id.ll_task_line2);
            viewNameHolder.line3 = (RelativeLayout) convertView.findViewById(R.id.ll_task_line3);
            viewNameHolder.ivLevle = (ImageView) convertView.findViewById(R.id.iv_task_lev);
            viewNameHolder.llProgress = (LinearLayout) convertView.findViewById(R.id.ll_task_back_progress);
            viewNameHolder.llState = (LinearLayout) convertView.findViewById(R.id.ll_task_back_state);
            viewNameHolder.progressImg = (ImageView) convertView.findViewById(R.id.iv_task_back_1);
            viewNameHolder.progressText = (TextView) convertView.findViewById(R.id.tv_task_back_1);
            viewNameHolder.stateText = (TextView) convertView.findViewById(R.id.tv_task_back_2);
            convertView.setTag(viewNameHolder);
        } else {
            viewNameHolder = (ViewNameHolder) convertView.getTag();
            // A reused view with no holder in its tag is returned unbound and is not passed to the
            // list's recycle call.
            if (viewNameHolder == null) {
                return convertView;
            }
        }
        ((ArchiveListView) parent).recycle(convertView, position);
        final MTasksListItem listItem = getItem(position);
        // Items whose class type is "title" become section headers; any other value renders a task
        // card. A null class type would throw at this equals call.
        if (listItem.getClassType().equals("title")) {
            viewNameHolder.title.setText(listItem.getTitle());
            // The more indicator appears only when the header's associate document count exceeds
            // 5, e.g. 6 shows it and 5 hides it.
            if (listItem.getAssociateDocumentsCount() <= 5) {
                viewNameHolder.titleMore.setVisibility(View.GONE);
            } else {
                viewNameHolder.titleMore.setVisibility(View.VISIBLE);
            }
            viewNameHolder.line2.setVisibility(View.GONE);
            viewNameHolder.line3.setVisibility(View.GONE);
            viewNameHolder.ivLevle.setVisibility(View.GONE);
            viewNameHolder.status.setVisibility(View.GONE);
            viewNameHolder.statusView.setVisibility(View.GONE);
            viewNameHolder.percent.setVisibility(View.GONE);
            viewNameHolder.createDate.setVisibility(View.GONE);
            viewNameHolder.headerArea.setVisibility(View.GONE);
            // 进度
            viewNameHolder.llProgress.setVisibility(View.GONE);
            viewNameHolder.llState.setVisibility(View.GONE);
            // Header rows wrap their content height, whereas task rows get a match-parent height
            // below, so the params are set again on every bind.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.invalidate();
        } else {
            // 根据任务等级显示图片
            switch (listItem.getImportantLevel()) {
                // Importance level 1 hides the icon, and levels 2 and 3 each choose their
                // drawable. Any other level falls to default and leaves the icon's visibility and
                // image as the reused row had them.
                case 1:
                    viewNameHolder.ivLevle.setVisibility(View.GONE);
                    break;
                case 2:
                    viewNameHolder.ivLevle.setVisibility(View.VISIBLE);
                    viewNameHolder.ivLevle.setImageResource(R.drawable.list_imp);
                    break;
                case 3:
                    viewNameHolder.ivLevle.setVisibility(View.VISIBLE);
                    viewNameHolder.ivLevle.setImageResource(R.drawable.list_veryimp);
                    break;
                default:
                    break;
            }
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewNameHolder.line2.setVisibility(View.VISIBLE);
            viewNameHolder.line3.setVisibility(View.VISIBLE);
            viewNameHolder.titleMore.setVisibility(View.GONE);
            viewNameHolder.status.setVisibility(View.VISIBLE);
            viewNameHolder.statusView.setVisibility(View.VISIBLE);
            viewNameHolder.percent.setVisibility(View.VISIBLE);
            viewNameHolder.createDate.setVisibility(View.VISIBLE);
            viewNameHolder.headerArea.setVisibility(View.VISIBLE);
            // 进度
            viewNameHolder.llProgress.setVisibility(View.VISIBLE);
            viewNameHolder.llState.setVisibility(View.VISIBLE);
            // 赋值
            viewNameHolder.title.setText(listItem.getTitle());
            // The finish rate is shown as a percentage, e.g. 40 becomes "40%".
            viewNameHolder.percent.setText(listItem.getFinishRate() + "%");
            // The status sets the label, the percent color and the side bar color together. Only
            // statuses 1 and 2 also set the progress button's image and text; for other statuses,
            // and for values with no case, those keep whatever the reused row last showed.
            switch (listItem.getStatus()) {
                case -2:
                    viewNameHolder.status.setText(getString(R.string.task_unfinish));
                    viewNameHolder.percent.setTextColor(getColor(R.color.black));
                    viewNameHolder.statusView.setBackgroundResource(R.color.black);
                    break;
                case 1:
                    viewNameHolder.status.setText(getString(R.string.task_unstart));
                    viewNameHolder.percent.setTextColor(getColor(R.color.menu_bar));
                    viewNameHolder.statusView.setBackgroundResource(R.color.menu_bar);

                    viewNameHolder.progressImg.setBackgroundResource(R.drawable.task_doing_back_view);
                    viewNameHolder.progressText.setText("进行中");
                    break;
                case 2:
                    viewNameHolder.status.setText(getString(R.string.task_progress));
                    viewNameHolder.percent.setTextColor(getColor(R.color.task_list_progress));
                    viewNameHolder.statusView.setBackgroundResource(R.color.task_list_progress);

                    viewNameHolder.progressImg.setBackgroundResource(R.drawable.task_modify_back_view);
                    viewNameHolder.progressText.setText("修改进度");
                    break;
                case 4:
                    viewNameHolder.status.setText(getString(R.string.task_finished));
                    viewNameHolder.percent.setTextColor(getColor(R.color.task_list_finished));
                    viewNameHolder.statusView.setBackgroundResource(R.color.task_list_finished);
                    break;
                case 5:
                    viewNameHolder.status.setText(getString(R.string.task_canceled));
                    viewNameHolder.percent.setTextColor(getColor(R.color.task_list_canceled));
                    viewNameHolder.statusView.setBackgroundResource(R.color.task_list_canceled);
                    break;
                case 6:
                    viewNameHolder.status.setText(getString(R.string.task_overdue));
                    viewNameHolder.percent.setTextColor(getColor(R.color.task_list_overdue));
                    viewNameHolder.statusView.setBackgroundResource(R.color.task_list_overdue);
                    break;
                default:
                    break;
            }
            int replyCount = listItem.getReplyCount();
            int attCount = listItem.getAttachmentsCount();
            int assoCount = listItem.getAssociateDocumentsCount();
            // Each counter is hidden at zero or below and shown as plain text otherwise, e.g. 3
            // replies shows "3".
            if (replyCount <= 0) {
                viewNameHolder.replyCount.setVisibility(View.GONE);
            } else {
                viewNameHolder.replyCount.setVisibility(View.VISIBLE);
                viewNameHolder.replyCount.setText("" + replyCount);
            }
            if (attCount <= 0) {
                viewNameHolder.attCount.setVisibility(View.GONE);
            } else {
                viewNameHolder.attCount.setVisibility(View.VISIBLE);
                viewNameHolder.attCount.setText("" + attCount);
            }
            if (assoCount <= 0) {
                viewNameHolder.assoCount.setVisibility(View.GONE);
            } else {
                viewNameHolder.assoCount.setVisibility(View.VISIBLE);
                viewNameHolder.assoCount.setText("" + assoCount);
            }


            viewNameHolder.createDate.setText(listItem.getPlannedEndTime());
            // This check runs after the status switch so that, whatever the status, an overdue
            // task gets the overdue color for the percent text and side bar. The non-overdue
            // branch clears the date background because a reused row may still carry the overdue
            // one.
            if (listItem.isOverdueFlag()) {// 如果过期显示红色
                viewNameHolder.createDate.setBackgroundResource(R.color.task_list_overdue);
                viewNameHolder.createDate.setTextColor(getColor(R.color.white));
                viewNameHolder.percent.setTextColor(getColor(R.color.task_list_overdue));
                viewNameHolder.statusView.setBackgroundResource(R.color.task_list_overdue);
            } else {// 非过期显示灰色
                viewNameHolder.createDate.setBackgroundResource(0);
                viewNameHolder.createDate.setTextColor(getColor(R.color.task_list_canceled));
            }
            // 处理头像
            List<MMemberIcon> memberList = listItem.getMembers();
            // The member list must not be null. Up to three avatars are filled in order, and the
            // extra indicator is shown only when there are more than three; e.g. five members show
            // the first three plus the indicator.
            int memberCount = memberList.size();
            if (memberCount <= 0) {
                viewNameHolder.headerArea.setVisibility(View.GONE);
            } else {
                viewNameHolder.headerArea.setVisibility(View.VISIBLE);
                if (memberCount <= 3) {// 头像数量不超过3
                    if (memberCount == 1) {// 只有一个人
                        viewNameHolder.headerView1.setHandlerInfo(null, memberList.get(0));
                        viewNameHolder.headerView1.setVisibility(View.VISIBLE);
                        viewNameHolder.headerView2.setVisibility(View.GONE);
                        viewNameHolder.headerView3.setVisibility(View.GONE);
                    } else if (memberCount == 2) {// 有两个人
                        viewNameHolder.headerView1.setHandlerInfo(null, memberList.get(0));
                        viewNameHolder.headerView1.setVisibility(View.VISIBLE);
                        viewNameHolder.headerView2.setHandlerInfo(null, memberList.get(1));
                        viewNameHolder.headerView2.setVisibility(View.VISIBLE);
                        viewNameHolder.headerView3.setVisibility(View.GONE);
                    } else if (memberCount == 3) {// 有三个人
                        viewNameHolder.headerView1.setHandlerInfo(null, memberList.get(0));
                        viewNameHolder.headerView1.setVisibility(View.VISIBLE);
                        viewNameHolder.headerView2.setHandlerInfo(null, memberList.get(1));
                        viewNameHolder.headerView2.setVisibility(View.VISIBLE);
                        viewNameHolder.headerView3.setHandlerInfo(null, memberList.get(2));
                        viewNameHolder.headerView3.setVisibility(View.VISIBLE);
                    }
                    viewNameHolder.headerMore.setVisibility(View.GONE);
                } else {// 超过三人只显示前三个
                    viewNameHolder.headerView1.setHandlerInfo(null, memberList.get(0));
                    viewNameHolder.headerView1.setVisibility(View.VISIBLE);
                    viewNameHolder.headerView2.setHandlerInfo(null, memberList.get(1));
                    viewNameHolder.headerView2.setVisibility(View.VISIBLE);
                    viewNameHolder.headerView3.setHandlerInfo(null, memberList.get(2));
                    viewNameHolder.headerView3.setVisibility(View.VISIBLE);
                    viewNameHolder.headerMore.setVisibility(View.VISIBLE);
                }
            }
            // 进度
            final ViewNameHolder finalHolder = viewNameHolder;
            // Both buttons act only if the item's rights contain 5 and the list reports position +
            // 1 as open. The listeners capture this bind's item, position and holder, so a reused
            // row acts on its current item.
            viewNameHolder.llProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否有操作权限，若有操作权限点击后显示修改进度dialog
                    if (listItem.getRight().contains(5) && ((ArchiveListView) parent).isOpened(position + 1)) {
                        showModifyDialog(listItem.getStatus(), finalHolder.stateText, listItem.getTaskId());
                    }
                }
            });
            // Marking the state passes a rate of "100", which updateTaskState turns into status 4
            // for a task in status 1 or 2.
            viewNameHolder.llState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否有操作权限，若有操作权限点击后完成任务
                    if (listItem.getRight().contains(5) && ((ArchiveListView) parent).isOpened(position + 1)) {
                        updateTaskState(listItem.getStatus(), listItem.getTaskId(), "100");
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 添加修改进度dialog
     */
    private void showModifyDialog(final int state, final TextView textView, final long taskId) {
        // Shows an input dialog for a new finish rate. The state and taskId are those captured
        // when the row was bound, and textView is the row's state label, which is updated locally
        // when the task has not started.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);

        View view = mInflater.inflate(R.layout.view_task_modify_progress, null);

        final EditText perText = (EditText) view.findViewById(R.id.et_task_modify_text);

        // Cancel only dismisses the dialog. Confirm closes it first and then checks and sends the
        // typed rate.
        builder.setView(view).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The label changes as soon as the dialog is confirmed with status 1, before the
                // typed rate is checked, so it changes even if the input is then empty or
                // rejected.
                if (state == 1) {// 如果未开始
                    textView.setText(getString(R.string.task_progress));
                }
                String rate = perText.getText().toString();
                // Empty input closes the dialog without sending anything.
                if (rate != null && !rate.equals("")) {
                    // For example, "100" is accepted and "101" is rejected. Input that does not
                    // parse as an int is rejected too.
                    int rateValue;
                    try {
                        rateValue = Integer.parseInt(rate);
                    } catch (NumberFormatException e) {
                        rateValue = -1;
                    }
                    if (rateValue >= 0 && rateValue <= 100) {
                        // The typed text is sent rather than the parsed value; e.g. "050" passes
                        // the check as 50 and is forwarded as "050".
                        updateTaskState(state, taskId, rate);
                    } else {
                        // 完成率不能大于100%或小于0%，请输入有效值
                        baseActivity.sendNotifacationBroad("完成率不能大于100%或小于0%，请输入有效值");
                    }
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 网络请求修改进度
     */
    private void updateTaskState(int state, long taskId, String rate) {
        // The rate must parse as an int. Callers pass either dialog input already checked to lie
        // in 0 to 100, or the literal "100".
        int rateInteger = Integer.parseInt(rate);
        Map<String, String> paraMap = new HashMap<String, String>();
        // 修改进度
        if (state == 1) {// 状态为未开始
            if (rateInteger >= 100) {
                paraMap.put("status", "4");
                rate = "100";
            } else {
                paraMap.put("status", "2");
            }
        } else if (state == 2) {// 状态为进行中
            if (rateInteger >= 100) {
                paraMap.put("status", "4");
                rate = "100";
            } else {
                paraMap.put("status", "2");
            }
        }
        paraMap.put("finishrate", rate);
        paraMap.put("taskId", taskId + "");

        final Object[] params = {paraMap, baseActivity};
        // The request is resolved by name to saveMTaskFeedback on TaskBiz; its arguments are the
        // parameter map and the activity, in that order.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "saveMTaskFeedback", null);
        baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MFeedbackTaskResult>(baseActivity) {
            @Override
            public void sucess(MFeedbackTaskResult result) {
                // A null result is ignored. Otherwise the server message is posted whether or not
                // the update succeeded, and the list is refreshed only on success.
                if (result != null) {
                    // 提示返回的结果信息
                    baseActivity.sendNotifacationBroad(result.getMessage());
                    if (result.isSuccess()) {
                        // 刷新任务列表
                        if (fragment instanceof TaskListFragment) {
                            ((TaskListFragment) fragment).need2Refresh();
                        } else if (fragment instanceof TaskCategoryFragment) {
                            ((TaskCategoryFragment) fragment).need2Refresh();
                        }
                    }
                }
            }
        });
    }

    /**
     * @param id
     * @return color
     */
    private int getColor(int id) {
        // Resolves a color resource through the host activity's resources.
        return baseActivity.getResources().getColor(id);
    }

    /**
     * @param id
     * @return string
     */
    private String getString(int id) {
        // Resolves a string resource through the host activity.
        return baseActivity.getString(id);
    }

    /**
     * Holds a row's child views so that reused rows skip the findViewById lookups; it is stored as
     * the row view's tag at inflation.
     */
    private class ViewNameHolder {
        public View statusView;
        public TextView title;
        public ImageView titleMore;
        public TextView status;
        public TextView percent;
        public TextView replyCount;
        public TextView attCount;
        public TextView assoCount;
        public TextView createDate;
        public LinearLayout headerArea;
        public OffAsyncImageView headerView1;
        public OffAsyncImageView headerView2;
        public OffAsyncImageView headerView3;
        public ImageView headerMore;
        public LinearLayout line2;
        public RelativeLayout line3;
        public ImageView ivLevle;
        public LinearLayout llProgress;
        public LinearLayout llState;
        public ImageView progressImg;
        public TextView progressText;
        public TextView stateText;
    }
}
