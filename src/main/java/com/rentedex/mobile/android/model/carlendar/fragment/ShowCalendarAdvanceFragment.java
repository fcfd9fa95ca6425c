/*
 * Edits the advanced settings of a calendar event: a text body, a handling or finished status, and
 * how many attachments and associated documents it has. onCreateView sets up the shared action bar
 * and calls initWidgets, which parses a JSON CalendarAdvanceSetting from the host activity's
 * intent and fills the widgets from it. onClick keeps isHandling and the two status marks in step
 * and opens ShowCalendarAttAssoActivity for either list. On save it hands the updated setting to
 * notifaMainActivity. setAdvanceSetting writes to the count labels, so it must run after
 * onCreateView has created them.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MHTMLContent;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarAttAssoActivity;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;

import java.util.List;

public class ShowCalendarAdvanceFragment extends BaseFragment implements View.OnClickListener{

	private View mainView;
	private ActionBarBaseActivity activity;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private ImageView ivBarReturn;
	private Button btnBarSave;
	private EditText etContent;
	private TextView tvSelectAtt;
	private TextView tvSelectAsso;
	private LinearLayout llHandling;
	private LinearLayout llFinished;
	private ImageView ivHandling;
	private ImageView ivFinished;
	
	/**
	 * Starts true, so a save with no status from the intent stores status 3; only the finished row
	 * or a stored status of 4 sets it false.
	 */
	private boolean isHandling = true;
	private CalendarAdvanceSetting advanceSetting;
	
	private Intent intent;
	
	/**
	 * Request code passed to startActivityForResult on the host activity when the attachment or
	 * associated-document screen opens, so the result is delivered to that activity.
	 */
	public static final int C_iShowCalendarAdvanceFragment_RequestAttAsso = 10005;//日历附件信息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_calendar_advance_setting, null);
		activity = (ActionBarBaseActivity) this.getActivity();
		actionBar = activity.getM1Bar();
		// Removes whatever the previous screen put on the shared action bar before this screen
		// adds its title, return icon and save button.
		actionBar.cleanAllView();
		actionBar.setHeadTextViewContent(getString(R.string.schedule_new_advance));
		actionBar.showNavigation(false);
		ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivBarReturn.setOnClickListener(this);

		btnBarSave = actionBar.addRightButton( getString(R.string.coll_new_save));
		btnBarSave.setOnClickListener(this);
		
		initWidgets();
		return mainView;
	}
	
	private void initWidgets() {
		etContent = (EditText) mainView.findViewById(R.id.et_calendar_advance_content);
		tvSelectAtt = (TextView) mainView.findViewById(R.id.tv_calendar_advance_att);
		tvSelectAtt.setOnClickListener(this);
		tvSelectAsso = (TextView) mainView.findViewById(R.id.tv_calendar_advance_asso);
		tvSelectAsso.setOnClickListener(this);
		llHandling = (LinearLayout) mainView.findViewById(R.id.ll_calendar_advance_handling);
		llHandling.setOnClickListener(this);
		llFinished = (LinearLayout) mainView.findViewById(R.id.ll_calendar_advance_finished);
		llFinished.setOnClickListener(this);
		ivHandling = (ImageView) mainView.findViewById(R.id.iv_calendar_advance_handling);
		ivFinished = (ImageView) mainView.findViewById(R.id.iv_calendar_advance_finished);
		
		// Reads the host activity's intent, so the setting must be placed there as a JSON string
		// under advanceSetting; a parse failure is only printed, which leaves advanceSetting null
		// and every widget at its layout default.
		intent = activity.getIntent();
		if (intent.hasExtra("advanceSetting")) {
			try {
				advanceSetting = JSONUtil.parseJSONString(intent.getStringExtra("advanceSetting"),CalendarAdvanceSetting.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		
		if (advanceSetting != null) {
			MContent mContent = advanceSetting.getContent();
			if (mContent != null && mContent.getHtmlContent() != null) {
				etContent.setText(mContent.getHtmlContent().getHtmlText());
			} else {
				etContent.setText("");
			}
			List<LocalAttachment> attList = advanceSetting.getAttList();
			List<MAssociateDocument> assoList = advanceSetting.getAssoList();
			// A null or empty list shows the no-items text; otherwise the label shows the count,
			// e.g. three attachments give "3".
			if (attList == null) {
				tvSelectAtt.setText(getString(R.string.schedule_edit_no_attasso));
			} else {
				if (attList.size() > 0) {
					tvSelectAtt.setText(""+attList.size());
				} else  {
					tvSelectAtt.setText(getString(R.string.schedule_edit_no_attasso));
				}
			}
			if (assoList == null) {
				tvSelectAsso.setText(getString(R.string.schedule_edit_no_attasso));
			} else {
				if (assoList.size() > 0 ) {
					tvSelectAsso.setText(""+assoList.size());
				} else {
					tvSelectAsso.setText(getString(R.string.schedule_edit_no_attasso));
				}
			}
			
			// Status 3 selects the handling mark and 4 the finished mark; any other value leaves
			// isHandling true and both marks as the layout sets them.
			int status = advanceSetting.getEventStatus();
			if (status == 3) {
				isHandling = true;
				ivHandling.setVisibility(View.VISIBLE);
				ivFinished.setVisibility(View.GONE);
			} else if (status == 4) {
				isHandling = false;
				ivHandling.setVisibility(View.GONE);
				ivFinished.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard on every click, before deciding which view was tapped.
		InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
	    View focusView = baseActivity.getCurrentFocus();
	    if (focusView != null) {
	    	imm.hideSoftInputFromWindow(focusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	    }
		if (v == ivBarReturn) {
			activity.finish();
		} else if (v == btnBarSave) {
			String content = etContent.getText().toString();
			// Length is counted in UTF-16 chars: 300 is accepted, while 301 is rejected with a
			// broadcast and nothing is saved.
			if (content.length()>300) {
				sendNotifacationBroad(getString(R.string.schedule_new_content_limit));
			} else {
				// Creates a setting when the intent supplied none, so save always has an object to
				// send; the content is replaced as a whole and the lists are kept.
				if (advanceSetting == null) {
					advanceSetting = new CalendarAdvanceSetting();
				}
				advanceSetting.setContent(this.str2MContent(content));
				if (isHandling) {
					advanceSetting.setEventStatus(3);
				} else {
					advanceSetting.setEventStatus(4);
				}
				
				notifaInterface.notifaMainActivity(advanceSetting);
			}
		} else if (v == llHandling) {
			ivHandling.setVisibility(View.VISIBLE);
			ivFinished.setVisibility(View.GONE);
			this.isHandling = true;
		} else if (v == llFinished) {
			ivHandling.setVisibility(View.GONE);
			ivFinished.setVisibility(View.VISIBLE);
			this.isHandling = false;
		} else {
			// Reached by the attachment and associated labels, the other listeners set in
			// initWidgets; type 1 means attachments and sends canEdit true, type 2 means
			// associated documents and sends no canEdit extra.
			int id = v.getId();
			Intent intent = new Intent(activity, ShowCalendarAttAssoActivity.class);
			if (id == R.id.tv_calendar_advance_att) {
				intent.putExtra("type", 1);
				intent.putExtra("canEdit", true);
			} else if (id == R.id.tv_calendar_advance_asso) {
				intent.putExtra("type", 2);
			}
			// The current setting goes along as JSON under advanceStr; if there is none or
			// serializing fails, the screen opens without it.
			if (advanceSetting != null) {
				String advanceStr;
				try {
					advanceStr = JSONUtil.writeEntityToJSONString(advanceSetting);
					intent.putExtra("advanceStr", advanceStr);
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
			activity.startActivityForResult(intent,C_iShowCalendarAdvanceFragment_RequestAttAsso);
		}
	}
	
	/**
	 * Copies only the two lists from advanceSettingNew and keeps the content and status already
	 * here, then shows the list sizes; both lists are sized with no null check, so they must be
	 * non-null.
	 */
	public void setAdvanceSetting(CalendarAdvanceSetting advanceSettingNew) {
		if (this.advanceSetting == null) {
			advanceSetting = new CalendarAdvanceSetting();
		}
		this.advanceSetting.setAssoList(advanceSettingNew.getAssoList());
		this.advanceSetting.setAttList(advanceSettingNew.getAttList());
		tvSelectAtt.setText(""+advanceSetting.getAttList().size());
		tvSelectAsso.setText(""+advanceSetting.getAssoList().size());
	}
	
	private MContent str2MContent(String htmlText){
		MContent mContent = new MContent();
		MHTMLContent htmlContent = new MHTMLContent();
		htmlContent.setHtmlText(htmlText);
		mContent.setHtmlContent(htmlContent);
		return mContent;
	}
}
