/*
 * Shows a meeting's details by hosting a MeetingShowFragment in the flow-show frame. Reply
 * handling and a summary button are added once the fragment reports the loaded meeting through
 * notifaMainActivity. Only then is meetingDetail set and the action bar configured. The summary
 * button opens MeetingReplyActivity in summary mode, passing the detail as JSON. Result code 10005
 * returns a reply comment that is passed back to the fragment, and -1000 closes the screen.
 */
package com.rentedex.mobile.android.model.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplyComment;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingShowFragment;
import com.rentedex.mobile.android.model.meeting.view.MeetingProcessBarView;

public class MeetingShowActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface,View.OnClickListener {
    private FrameLayout ll_flow_show;
    private MeetingShowFragment meetingShowFragment;
    private LinearLayout llHanderBar;
    private ActionBarBaseActivity.M1ActionBar actionBar;
    private MMeetingDetail meetingDetail;
    private Button btnSummary;
    /**
     * Taken from the "from" extra, defaulting to 1. It is passed to the handle view and decides
     * whether the reply bar appears (sources 1, 14 and 7).
     */
    private int meetingFrom = 1;
    private MeetingProcessBarView handleView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_show);
        llHanderBar = (LinearLayout)findViewById(R.id.ll_flow_hander_bar);
        ll_flow_show = (FrameLayout) findViewById(R.id.ll_flow_show);
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        
        ViewInfo vi = MultiVersionController.getViewInfo(MeetingShowFragment.class.getName(), null);
        // Checked before the fragment is built. The return skips all remaining setup, including
        // the action bar and handle view.
        if (viewGenerator == null) {
            finish();
            return;
        }
        meetingShowFragment = (MeetingShowFragment) viewGenerator.getView(vi);
        // The activity registers itself so the fragment can hand back the loaded MMeetingDetail
        // through notifaMainActivity.
        meetingShowFragment.setNotifaInterfacer(this);
        
        ftransaction.add(R.id.ll_flow_show, meetingShowFragment);
        
        ftransaction.commit();
        
        actionBar = getM1Bar();
        actionBar.setHeadTextViewContent(getString(R.string.conference_detail));
        
        Intent intent =  getIntent();
        if (intent.hasExtra("from")) {
            meetingFrom = intent.getIntExtra("from", 1);
        }
        
        // Created here, but added to the layout only later in setActionBar, and only for
        // qualifying meetings.
        handleView = new MeetingProcessBarView(this);
        handleView.setMeetingSource(meetingFrom);
        meetingShowFragment.setHandlerView(handleView);
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10005 with a "data" extra is parsed and shown. Code 10005 without it closes the
        // screen, and a parse failure is only printed.
        if (resultCode == 10005) {
            if(data!=null&&data.hasExtra("data")){
                String dataStr = data.getStringExtra("data");
                try {
                    MMeetingReplyComment meetingCommentData = JSONUtil.parseJSONString(dataStr, MMeetingReplyComment.class);
                    if (meetingCommentData != null) {
                        // The parsed comment is passed on together with the detail currently held,
                        // which is set only by notifaMainActivity.
                        meetingShowFragment.refreshMeetingOpinion(meetingCommentData, meetingDetail, 1);
                    }
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
            }else {
                finish();
            }
        }else if (resultCode == -1000) {
            finish();
        }
    }
    
    @Override
    public void notifaMainActivity(Object notifa) {
        if (notifa instanceof MMeetingDetail) {
            meetingDetail = (MMeetingDetail)notifa;
            setActionBar();
            handleView.setMeetingDetail(meetingDetail);
        }
    }
    
    private void setActionBar() {
        // replyFlag is compared as the string "true". For example, "true" with source 14 adds the
        // reply bar. "true" with source 2 instead clears the content frame's padding to zero.
        if (meetingDetail.getReplyFlag().equals("true") && (meetingFrom == 1 || meetingFrom == 14 || meetingFrom == 7)) {
            llHanderBar.addView(handleView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }else {
            ll_flow_show.setPadding(0, 0, 0, 0);
        }
        
        // Shown only for meetings that have a summary and are not flagged as impart. cleanRight
        // first removes any existing right-side buttons.
        if (meetingDetail.isHasSummaryFlag() && !meetingDetail.isImpartFlag()) {
                actionBar.cleanRight();
                btnSummary = actionBar.addRightButton(getString(R.string.conference_summary));
                btnSummary.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // If serialization fails, the empty string stays and is sent as the meetingDetail extra.
        // The serialization runs on every click before the button is checked.
        String meetingDetailStr = "";
        try {
            meetingDetailStr = JSONUtil.writeEntityToJSONString(meetingDetail);
        } catch (M1Exception e) {
        }
        if (v == btnSummary) {
            Intent intent = new Intent();
            intent.setClass(this, MeetingReplyActivity.class);
            intent.putExtra("type", MeetingReplyActivity.C_iMeetingReplyActivity_Type_Summary);
            intent.putExtra("meetingDetail", meetingDetailStr);
            startActivity(intent);
        }
    }
}
