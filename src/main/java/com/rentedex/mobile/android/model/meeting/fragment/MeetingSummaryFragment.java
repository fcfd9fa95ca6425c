/*
 * Shows the detail screen for one meeting's minutes. onCreate reads the meeting id from the
 * fragment arguments. onCreateView sets up the activity's action bar with a back button and starts
 * an asynchronous fetch. The fetch resolves MeetingBiz.getMeetingSummary through
 * MultiVersionController and runs it with the activity's execute_asy. On success, the result fills
 * a title header and is turned into an attendee list and a reply list, which go to
 * setConferenceContent. Both lists are cached in fields and built only once. baseActivity must be
 * assigned in onCreateView before getSummaryData runs, because the request parameters and date
 * formatting use it.
 */
package com.rentedex.mobile.android.model.meeting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议纪要详情
 */
public class MeetingSummaryFragment extends ContentFragment implements View.OnClickListener {

    public static final String C_sMeetingSummary_MeetingDetail = "meetingDetail";

    private ActionBarBaseActivity baseActivity;
    private ActionBarBaseActivity.M1ActionBar actionBar;
    private ImageView ivReturn;

    /**
     * Stays -1 when the arguments carry no "meetingId", and that -1 is then sent as the request's
     * meeting id.
     */
    private long meetingId = -1; // 会议id

    private List<MeetingAttendeeInfo> attendeeInfoList; // 参会人信息
    private List<MMeetingReplySate> replyStateList; // 回执信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Only a value stored under exactly "meetingId" replaces the -1 default.
        if (bundle.containsKey("meetingId")) { // 获取到传入的会议id
            meetingId = bundle.getLong("meetingId");
        }

        setFrom(13);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentNavigationVisiable(View.GONE);

        // The host activity must be an ActionBarBaseActivity, or this cast throws
        // ClassCastException.
        baseActivity = (ActionBarBaseActivity) getActivity();
        actionBar = baseActivity.getM1Bar();
        // The action bar is emptied before the title and back icon are added.
        actionBar.cleanAllView();
        actionBar.setHeadTextViewContent(getString(R.string.conference_summary_detail));
        ivReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        ivReturn.setOnClickListener(this);

        getSummaryData();

        return v;
    }

    private void getSummaryData() {

        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("meetingId", meetingId);

        // Arguments are passed by position to the resolved getMeetingSummary: first the map
        // holding meetingId, then the activity.
        Object[] paramObj = new Object[]{paraMap, baseActivity};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MeetingBiz.class,
                "getMeetingSummary", null);
        baseActivity.execute_asy(methodInfo, paramObj, new BizExecuteListener<MMeetingSummInfo>(baseActivity) {

            @Override
            public void sucess(MMeetingSummInfo result) {
                setSummaryTitle(result);
                // Both lists are built before setConferenceContent receives them, because the
                // argument expressions run first.
                setConferenceContent(result, -1, setAttendeeList(result), setReplyState(result));
            }
        });
    }

    private void setSummaryTitle(MMeetingSummInfo result) {

        View view = setContentTitleLayout(R.layout.view_publicinfo_title);

        TextView title = (TextView) view.findViewById(R.id.tv_publicinfo_title);
        title.setText(result.getMtTitle());

        ImageView att = (ImageView) view.findViewById(R.id.iv_publicinfo_att);
        // The attachment icon is shown only when the summary reports attachments; otherwise it is
        // removed from layout with GONE.
        if (result.isHasAttachments()) {
            att.setVisibility(View.VISIBLE);
        } else {
            att.setVisibility(View.GONE);
        }

        TextView time = (TextView) view.findViewById(R.id.tv_publicinfo_time);
        // The creation date is rendered as text relative to now by TransitionDate, using the
        // activity as context.
        time.setText(TransitionDate.getDaysBeforeNow(result.getSummaryCreateDate(), baseActivity));

        TextView name = (TextView) view.findViewById(R.id.tv_publicinfo_name);
        name.setText(result.getRecorderName());

    }

    // 设置参会人信息
    private List<MeetingAttendeeInfo> setAttendeeList(MMeetingSummInfo summInfo) {

        // The list is built only on the first call. A later successful fetch returns the cached
        // list and ignores the newer result's attendee data.
        if (attendeeInfoList == null) {

            attendeeInfoList = new ArrayList<MeetingAttendeeInfo>();

            MeetingAttendeeInfo attendeeInfo = new MeetingAttendeeInfo();
            attendeeInfo.setMeetingAttendee(summInfo.getConferees());
            // Builds the meeting time as "begin - end", with each end formatted separately by
            // getDaysBeforeNow.
            attendeeInfo.setMeetingDate(TransitionDate.getDaysBeforeNow(summInfo.getMtBeginDate(), baseActivity)
                    + " - " + TransitionDate.getDaysBeforeNow(summInfo.getMtEndDate(), baseActivity));
            attendeeInfo.setMeetingHost(summInfo.getEmceeName());
            attendeeInfo.setMeetingRecorder(summInfo.getRecorderName());
            attendeeInfo.setMeetingRoom(summInfo.getMtRoomName());

            attendeeInfoList.add(attendeeInfo);

        }

        return attendeeInfoList;

    }

    // 设置参会回执信息
    private List<MMeetingReplySate> setReplyState(MMeetingSummInfo summInfo) {

        // Same one-time caching as the attendee list: later results do not rebuild the reply
        // entries.
        if (replyStateList == null) {

            replyStateList = new ArrayList<MMeetingReplySate>();

            // Conferees are a comma-separated string, and each piece becomes one reply entry. For
            // example, "A,B,C" gives three entries. With "A,,B" there is an empty middle entry.
            // String.split drops trailing empties, so "A,B," gives two entries.
            String[] attendees = summInfo.getConferees().split(",");

            for (String attendee : attendees) {

                MMeetingReplySate replyState = new MMeetingReplySate();
                // Every entry gets feedback flag "1", whatever the attendee actually replied.
                replyState.setFeebackFlag("1");
                replyState.setReplyName(attendee);

                replyStateList.add(replyState);

            }

        }

        return replyStateList;

    }

    @Override
    public void onClick(View v) {

        // Only the back icon is handled. It closes the whole host activity, not just this
        // fragment.
        if (v == ivReturn) {
            baseActivity.finish();
        }

    }

}
