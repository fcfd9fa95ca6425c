/*
 * Lists meeting members with their receipt state, read from a JSON list in the arguments. onCreate
 * parses the members before the view exists. onCreateView then resets the host's action bar, puts
 * the member count in the title, and fills a one-row-per-member list whose state column
 * getFeedbackState fills in.
 */
package com.rentedex.mobile.android.model.meeting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 与会人列表：每人的回执状态（参加、不参加、待定）。The members come as JSON in the "member"
 * argument; "attendeeFrom" 2 lists the actual attendees of a held meeting, whose state is not
 * shown.
 */
public class MeetingAttendFragment extends BaseFragment implements View.OnClickListener {

	private ActionBarBaseActivity activity;
	private ImageView ivReturn;
	/**
	 * Defaults to 1 when the argument is absent; only the value 2 changes the rows, by leaving the
	 * state blank.
	 */
	private int attendeeFrom = 1;
	/**
	 * Never null: it starts empty and is replaced only by a non-null parse result.
	 */
	private List<MMeetingReplySate> memberList = new ArrayList<MMeetingReplySate>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			attendeeFrom = bundle.getInt("attendeeFrom", 1);
			String memberStr = bundle.getString("member");
			if (memberStr != null) {
				try {
					// If parsing fails, the error is printed and the list stays empty, so the
					// title shows "(0)" and the list has no rows.
					List<MMeetingReplySate> list = JSONUtil.parseJSONString(memberStr, new TypeReference<List<MMeetingReplySate>>() {
					});
					if (list != null) {
						memberList = list;
					}
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The host must be an ActionBarBaseActivity, or this cast throws ClassCastException.
		activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar actionBar = activity.getM1Bar();
		// The bar is cleared first because it belongs to the activity and may still hold another
		// screen's buttons.
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		// The title ends with the member count, e.g. 3 members give "(3)" after the string.
		actionBar.setHeadTextViewContent(getString(R.string.conference_attenders) + "(" + memberList.size() + ")");
		ivReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);

		ListView listView = (ListView) inflater.inflate(R.layout.view_common_list, null);
		TArrayListAdapter<MMeetingReplySate> adapter = new TArrayListAdapter<MMeetingReplySate>(activity);
		adapter.setLayout(R.layout.view_common_modleitem);
		adapter.addListData(memberList);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MMeetingReplySate>() {
			@Override
			public void OnDrawViewEx(Context aContext, MMeetingReplySate templateItem, ViewGropMap view, int aIndex) {
				((TextView) view.getView(R.id.tv_common_modle_typename)).setText(templateItem.getReplyName());
				// The tip view in the shared item layout has no use here, so it is hidden in every
				// row.
				view.getView(R.id.tv_common_modle_tip).setVisibility(View.GONE);
				TextView state = (TextView) view.getView(R.id.tv_common_modle_typecount);
				state.setText(attendeeFrom == 2 ? "" : getFeedbackState(templateItem.getFeebackFlag()));
			}
		});
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * -1 待定，0 不参加，1 参加；其他值（未回执）为空
	 */
	private String getFeedbackState(String feedbackFlag) {
		// The constant is compared first, so a null flag is safe and falls through to the empty
		// text.
		if ("1".equals(feedbackFlag)) {
			return getString(R.string.conference_join);
		} else if ("0".equals(feedbackFlag)) {
			return getString(R.string.conference_unjoin);
		} else if ("-1".equals(feedbackFlag)) {
			return getString(R.string.conference_undete);
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		// Return closes the whole host activity, not just this fragment.
		if (v == ivReturn) {
			activity.finish();
		}
	}
}
