/*
 * Hosts one of three meeting sub-screens in the common content frame, chosen by the "type" extra:
 * 1 attendees, 2 summary, 3 reply feedback. onCreate reads the member, meetingDetail and meetingId
 * extras before building the fragment, because setFragment uses them. meetingDetail arrives as
 * JSON and is parsed into MMeetingDetail. Fragments come from the inherited viewGenerator using
 * MultiVersionController view info. Only the reply fragment is kept in a field, and it receives
 * forwarded activity results and back-key presses.
 */
package com.rentedex.mobile.android.model.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingAttendFragment;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingReplyFragment;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingSummaryFragment;

public class MeetingReplyActivity extends ActionBarBaseActivity {
    
    
    /**
     * These keys match the extras read in onCreate. setFragment handles types 1 to 3. Any other
     * value, including 4, commits an empty transaction.
     */
    public static final String C_sMeetingReply_Type = "type";
    public static final String C_sMeetingReplyActivity_MeetingDetail = "meetingDetail";
    public static final String C_sMeetingReplyActivity_MeetingAttendeeInfo = "attendeeInfo";
    public static final int C_iMeetingReplyActivity_Type_Attendee = 1;
    public static final int C_iMeetingReplyActivity_Type_Summary = 2;  //会议纪要
    public static final int C_iMeetingReplyActivity_Type_Reply = 3;  //反馈
    public static final int C_iMeetingReplyActivity_Type_Message = 4;  //短信
    
    private Intent intent;
    private MMeetingDetail meetingDetail;
    /**
     * Stays -1 when no meetingId extra is given. It is used only by the summary screen, and only
     * when meetingDetail is null.
     */
    private long meetingId = -1;
    private String memberStr;
    private MeetingReplyFragment replyFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_common"));
        
        intent = getIntent();
        if (intent.hasExtra("member")) {
            memberStr = intent.getStringExtra("member");
        }
        if (intent.hasExtra("meetingDetail")) {
            try {
                // A parse failure leaves meetingDetail null, and the reply fragment is then given
                // null.
                meetingDetail = JSONUtil.parseJSONString(intent.getStringExtra("meetingDetail"), MMeetingDetail.class);
            } catch (M1Exception e) {
                meetingDetail = null;
            }
        }
        if (intent.hasExtra("meetingId")) {
            meetingId = intent.getLongExtra("meetingId", -1);
        }
        if (intent.hasExtra("type")) {
            // On a fresh start the fragment is built here. On recreation the FragmentManager
            // restores the fragment itself, so only the reply fragment's reference is fetched
            // again and given the newly parsed detail.
            if (savedInstanceState == null) {
                setFragment(intent.getIntExtra("type", -1));
            } else if (getSupportFragmentManager().findFragmentById(R.id.fl_activity_content) instanceof MeetingReplyFragment) {
                replyFragment = (MeetingReplyFragment) getSupportFragmentManager().findFragmentById(R.id.fl_activity_content);
                replyFragment.setMeetingDetail(meetingDetail);
            }
        }
        
        if (viewGenerator == null) {
            finish();
        }
    }

    private void setFragment(int fragType){
        // A single transaction per call. It is committed at the end even when no case matched.
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        switch (fragType) {
            case 1:
                ViewInfo attendeeView = MultiVersionController.getViewInfo(MeetingAttendFragment.class.getName(), null);
                MeetingAttendFragment attendFragment = (MeetingAttendFragment) viewGenerator.getView(attendeeView);
                Bundle bundle = new Bundle();
                bundle.putString("member", memberStr);
                // attendeeFrom is forwarded only when present, so the attendee fragment gets no
                // such key otherwise.
                if (intent.hasExtra("attendeeFrom")) {
                    bundle.putInt("attendeeFrom", intent.getIntExtra("attendeeFrom", 0));
                }
                attendFragment.setArguments(bundle);
                ftransaction.replace(R.id.fl_activity_content, attendFragment);
             break;
            case 2:
                ViewInfo summaryView = MultiVersionController.getViewInfo(MeetingSummaryFragment.class.getName(), null);
                MeetingSummaryFragment summaryFragment = (MeetingSummaryFragment) viewGenerator.getView(summaryView);
                Bundle summBundle = new Bundle();
                // The id inside the parsed detail takes priority over the meetingId extra. For
                // example, a detail with id 42 yields 42 whatever the extra says. With no detail
                // and no extra, the value is -1.
                if (meetingDetail != null) {
                    summBundle.putLong("meetingId", meetingDetail.getMeetingId());
                }else {
                    summBundle.putLong("meetingId", meetingId);
                }
                summaryFragment.setArguments(summBundle);
                ftransaction.replace(R.id.fl_activity_content, summaryFragment);
                break;
            case 3:
                ViewInfo vi = MultiVersionController.getViewInfo(MeetingReplyFragment.class.getName(), null);
                // Stored in the field so onActivityResult and onKeyDown can reach it.
                replyFragment = (MeetingReplyFragment) viewGenerator.getView(vi);
                replyFragment.setMeetingDetail(meetingDetail);
                if (intent.hasExtra("from")) {
                    Bundle replyBundle = new  Bundle();
                    replyBundle.putInt("from", intent.getIntExtra("from", 1));
                    replyFragment.setArguments(replyBundle);
                }
                // Unlike types 1 and 2, the reply fragment is added rather than replaced, and the
                // change goes on the back stack.
                ftransaction.add(R.id.fl_activity_content, replyFragment);
                ftransaction.addToBackStack(null);
                break;
           
        default:
            break;
        }
        ftransaction.commit();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 10001 和 19 不转交给反馈页面
        if (requestCode != 10001 && requestCode != 19 && replyFragment != null) {
            replyFragment.onActivityResult(requestCode, resultCode, data);     
        } 
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CMPLog.i("getRepeatCount", "event.getRepeatCount()="+event.getRepeatCount());
        // With a reply fragment, back goes to its backFragment and the key is consumed. Without
        // one, only the first non-repeated back press finishes the activity, and held-key repeats
        // are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && replyFragment != null) {
            replyFragment.backFragment();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return false;
    }
}
