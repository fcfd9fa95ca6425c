/*
 * A bar view that offers two ways to reply to a meeting invitation. The quick path shows a
 * three-choice dialog, turns the choice into a feedback flag, and calls MeetingBiz.replyMeeting
 * asynchronously; on success it sends a notification broadcast, and on success or error it closes
 * the activity. The full path serializes the meeting to JSON and opens MeetingReplyActivity with
 * it. Callers must call setMeetingDetail before any click, because both paths read meetingDetail,
 * and should call setMeetingSource to set the source passed along. The view's context is cast to
 * BaseActivity throughout, so it must be created from one.
 */
package com.rentedex.mobile.android.model.meeting.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.meeting.MeetingReplyActivity;

public class MeetingProcessBarView extends LinearLayout implements View.OnClickListener {

    private LinearLayout llFast; //快速回执
    private LinearLayout llReply;

    /**
     * Kept for casts to BaseActivity when showing dialogs, reading strings, running requests and
     * finishing. A context that is not a BaseActivity causes ClassCastException.
     */
    private Context context;

    private MMeetingDetail meetingDetail;
    private MMeetingReplyParameter param;
    /**
     * Defaults to 0 until setMeetingSource is called. It is passed both in the reply parameter and
     * in the full-reply intent.
     */
    private int meetingFrom;

    public MeetingProcessBarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MeetingProcessBarView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the layout params are supplied when the view is added below.
        View meetingShortCut = inflater.inflate(R.layout.view_meeting_process_bar, null);

        llFast = (LinearLayout) meetingShortCut.findViewById(R.id.ll_meeting_process_bar_fast);
        llFast.setVisibility(View.VISIBLE);
        llFast.setOnClickListener(this);

        llReply = (LinearLayout) meetingShortCut.findViewById(R.id.ll_meeting_process_bar_reply);
        llReply.setVisibility(View.VISIBLE);
        llReply.setOnClickListener(this);

        addView(meetingShortCut, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    // 传入会议
    public void setMeetingDetail(MMeetingDetail detail) {
        meetingDetail = detail;
        // This only ever hides the quick reply button. Calling again with a detail whose flag is
        // false does not show it again.
        if (meetingDetail.isImpartFlag()) { // 不显示快速回执
            llFast.setVisibility(View.GONE);
        }
    }

    public void setMeetingSource(int from) {
        meetingFrom = from;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_meeting_process_bar_fast: { // 快速回执

                String[] arr = new String[]{getString(R.string.conference_join),
                        getString(R.string.conference_unjoin), getString(R.string.conference_undete)};
                ShowDifferentTypeDialog.createSingleItemDiloag((BaseActivity) context,
                        getString(R.string.conference_acknowledge_fast), arr, new ShowDifferentTypeDialog.DialogCallBack() {

                            @Override
                            public void dialogToDo(int whichButton) {

                                // Maps the dialog index to a feedback flag: 0 (join) gives 1, 1
                                // (not join) gives 0, and 2 (undetermined) gives -1. Any other
                                // index leaves 100, which is sent unchanged.
                                int flag = 100;

                                switch (whichButton) {
                                    case 0:
                                        flag = 1;
                                        break;
                                    case 1:
                                        flag = 0;
                                        break;
                                    case 2:
                                        flag = -1;
                                        break;
                                }

                                replyMeeting(flag);
                            }
                        });

                break;

            }

            case R.id.ll_meeting_process_bar_reply: { // 完整回执
                String meetingDetailStr;
                try {
                    // If serialization throws M1Exception, the stack trace is printed and an empty
                    // string is sent as the meetingDetail extra.
                    meetingDetailStr = JSONUtil.writeEntityToJSONString(meetingDetail);
                } catch (M1Exception e) {
                    e.printStackTrace();
                    meetingDetailStr = "";
                }

                Intent intent = new Intent();
                intent.setClass(context, MeetingReplyActivity.class);
                // The receiving activity reads the extras "type", "meetingDetail" and "from".
                intent.putExtra("type", 3);
                intent.putExtra("meetingDetail", meetingDetailStr);
                intent.putExtra("from", meetingFrom);

                context.startActivity(intent);

                break;

            }

        }

    }

    // 获取字符串
    private String getString(int id) {
        // Resolves strings through the host activity, which is needed for both the dialog title
        // and its options.
        return ((BaseActivity) context).getString(id);
    }

    // 回执会议
    private void replyMeeting(int replyFlag) {

        // setReplyParam always returns true, so the request is always sent once the parameter is
        // filled.
        if (setReplyParam(replyFlag)) {

            // param is the field just filled by setReplyParam, and the context goes in as the
            // second positional argument.
            Object[] paramObj = new Object[]{param, context};
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MeetingBiz.class,
                    "replyMeeting", null);
            ((BaseActivity) context).execute_asy(methodInfo, paramObj, new BizExecuteListener<MMeetingResultMessage>(context) {

                @Override
                public void sucess(MMeetingResultMessage result) {
                    // A null result or an unsuccessful one leaves the screen open with no
                    // broadcast. Only success broadcasts the server message and then finishes.
                    if (result != null && result.isSuccess()) {

                        ((BaseActivity) MeetingProcessBarView.this.context).sendNotifacationBroad(result.getMessage());

                        ((BaseActivity) MeetingProcessBarView.this.context).finish(); //回执成功后退回到上一界面
                    }

                }

                @Override
                public void error(M1Exception e) {
                    // The base error handling runs first, and then the activity closes whatever
                    // the error was.
                    super.error(e);

                    ((BaseActivity) MeetingProcessBarView.this.context).finish(); // 回执失败退回上一页
                }

            });

        }

    }

    private boolean setReplyParam(int replyFlag) {

        param = new MMeetingReplyParameter();
        // Flags are sent as strings; for example, -1 becomes "-1".
        param.setFeedBackFlag("" + replyFlag);
        param.setMeetingId("" + meetingDetail.getMeetingId());

        long proxyId = meetingDetail.getProxyId();
        // A proxy id of -1 means no proxy and sends proxy "0" with proxyId "-1". Any other id,
        // such as 42, sends proxy "1" with proxyId "42".
        if (proxyId == -1) { 		// 无代理
            param.setProxy("0");
            param.setProxyId("-1");
        } else {			// 有代理
            param.setProxy("1");
            param.setProxyId("" + proxyId);
        }

        param.setFrom(meetingFrom);

        return true;

    }

}
