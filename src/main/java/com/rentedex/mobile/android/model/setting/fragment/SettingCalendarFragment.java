/*
 * Edits which record kinds (task, meeting, calendar event, collaboration, document, plan) sync to
 * the calendar, and whether sync runs automatically. initlayout parses the stored
 * MCalendarSyncConfig JSON, sets a checkbox from each item, hides the task and plan rows when
 * their items are null, and wires row taps and the auto-sync toggle. Rows are shown or hidden
 * according to privilege resources and server version. onPause writes the checkbox states back
 * into the same config object, stores it as JSON and sends it to the server. setAllCheckEvent and
 * initLayoutStateForRBAC depend on one fixed index order of rows and boxes.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfigListItem;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.carlendar.utils.CalendarSycnRT;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

/**
 * @描述 同步到日历的类配置.
 */
public class SettingCalendarFragment extends BaseFragment {

	private CheckBox cbTask;
	private CheckBox cbConference;
	private CheckBox cbCalendar;
	private CheckBox cbCol;
	private CheckBox cbDoc;
	private CheckBox cbPlan;
	private ToggleButton tb;
	private View v;
	/**
	 * Parsed once in initlayout and later changed and serialised by setSycStates; the
	 * collaboration, document, event and meeting items are dereferenced without null checks in
	 * both places.
	 */
	private MCalendarSyncConfig synConfig;
	private SharedPreferences share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		v = inflater.inflate(R.layout.fragment_setting_calender, null);
		ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		m1Bar.cleanAllView();
		ImageView imageView = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		m1Bar.setHeadTextViewContent(getString(R.string.Setting_Sync));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		initlayout();
		return v;
	}

	private void initlayout() {
		// Same file and key that setSycStates writes, so a saved config is read back on the next
		// visit.
		share = getActivity().getSharedPreferences("calsycn", Context.MODE_PRIVATE);
		try {
			// A parse error is only printed; the method then carries on with synConfig as it is.
			synConfig = JSONUtil.parseJSONString(share.getString("calsycndata",""), MCalendarSyncConfig.class);
		} catch (M1Exception e1) {
			e1.printStackTrace();
		}
		cbTask = (CheckBox) v.findViewById(R.id.cb_setting_calender_task);
		cbConference = (CheckBox) v
				.findViewById(R.id.cb_setting_calendar_conference);
		cbCalendar = (CheckBox) v.findViewById(R.id.cb_setting_calendar_cal);
		cbCol = (CheckBox) v.findViewById(R.id.cb_setting_calendar_flow);
		cbDoc = (CheckBox) v.findViewById(R.id.cb_setting_calendar_doc);
		cbPlan = (CheckBox) v.findViewById(R.id.cb_setting_calendar_plan);

		ProgressDialog d = new ProgressDialog(getActivity());

		d.show();
		d.dismiss();

		//协同
		MCalendarSyncConfigListItem col = synConfig.getCollSyncConfigItem();
		if (col.isSyncFlag()) {
			cbCol.setChecked(true);
		} else {
			cbCol.setChecked(false);
		}
		//公文
		MCalendarSyncConfigListItem edoc = synConfig.getDocSyncConfigItem();
		if (edoc.isSyncFlag()) {
			cbDoc.setChecked(true);
		} else {
			cbDoc.setChecked(false);
		}
		//计划
		MCalendarSyncConfigListItem plan = synConfig.getPlanSyncConfigItem();
		// A null plan item hides the whole plan row, and setSycStates skips it as well.
		if(plan!=null){
			if (plan.isSyncFlag()) {
				cbPlan.setChecked(true);
			} else {
				cbPlan.setChecked(false);
			}
		}else{
			LinearLayout ll_cbPlan = (LinearLayout)v.findViewById(R.id.ll_setting_calendar_plan);
			ll_cbPlan.setVisibility(View.GONE);
		}
		//日历事件
		MCalendarSyncConfigListItem event = synConfig.getEventSyncConfigItem();
		if (event.isSyncFlag()) {
			cbCalendar.setChecked(true);
		}else{
			cbCalendar.setChecked(false);
		}
		//任务
		MCalendarSyncConfigListItem task = synConfig.getTaskSyncConfigItem();
		// The task item gets the same treatment, hiding row ll_calendar_task when it is null.
		if(task!=null){
			if (task.isSyncFlag()) {
				cbTask.setChecked(true);
			}else{
				cbTask.setChecked(false);
			}
		}else{
			LinearLayout ll_cbConference = (LinearLayout)v.findViewById(R.id.ll_calendar_task);
			ll_cbConference.setVisibility(View.GONE);
		}
		//会议
		MCalendarSyncConfigListItem meet = synConfig.getMeetingSyncCofigItem();
		if (meet.isSyncFlag()) {
			cbConference.setChecked(true);
		}else{
			cbConference.setChecked(false);
		}
		// Must run after the checkboxes are looked up, because the array in setAllCheckEvent
		// captures the field values as they are at that moment.
		setAllCheckEvent();
		tb = (ToggleButton) v.findViewById(R.id.tb_setting_calendar_sycn);
		// The saved state is applied before the listener is attached, so setting it does not start
		// a sync.
		tb.setChecked(synConfig.getAutoSync());
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				CalendarSycnRT crt = CalendarSycnRT.getInstance();
				// Every user change of the toggle goes straight to CalendarSycnRT, along with the
				// toggle itself.
				crt.sycn(isChecked, getActivity(), tb);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves whenever the screen leaves the foreground, which includes finishing through the
		// return button.
		setSycStates();
	}

	private void setSycStates() {

		//task
		MCalendarSyncConfigListItem taskSyncConfigItem = synConfig.getTaskSyncConfigItem();
		if(taskSyncConfigItem!=null){
			taskSyncConfigItem.setSyncFlag(cbTask.isChecked());
		}
		//日历事件
		MCalendarSyncConfigListItem itme2 = new MCalendarSyncConfigListItem();
		itme2.setSyncFlag(cbCalendar.isChecked());
		synConfig.getEventSyncConfigItem().setSyncFlag(cbCalendar.isChecked());

		//协同
		MCalendarSyncConfigListItem itme3 = new MCalendarSyncConfigListItem();
		itme3.setSyncFlag(cbCol.isChecked());
		synConfig.getCollSyncConfigItem().setSyncFlag(cbCol.isChecked());

		//会议
		synConfig.getMeetingSyncCofigItem().setSyncFlag(cbConference.isChecked());

		//公文
		synConfig.getDocSyncConfigItem().setSyncFlag(cbDoc.isChecked());

		//计划
		if(synConfig.getPlanSyncConfigItem()!=null){
			synConfig.getPlanSyncConfigItem().setSyncFlag(cbPlan.isChecked());
		}

		// Auto-sync follows the toggle's current state, which CalendarSycnRT may have changed.
		synConfig.setAutoSync(tb.isChecked());
		SharedPreferences.Editor editor = share.edit();
		try {
			// The local copy is written before the server request; if serialisation throws, the
			// local write is skipped but the request is still sent.
			editor.putString("calsycndata", JSONUtil.writeEntityToJSONString(synConfig));
			editor.commit();
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		// The success result is ignored, so the local JSON stays the copy this screen reads next
		// time.
		RequestForCalendar.transSaveCalendarSynConfig(getActivity(),
				synConfig, new BizExecuteListener<MResultMessage>(
						getActivity()) {

					@Override
					public void sucess(MResultMessage result) {

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void setAllCheckEvent() {
		// Index order is task, meeting, calendar event, collaboration, document, plan; arrCB and
		// initLayoutStateForRBAC use these same positions.
		LinearLayout []arrL = new LinearLayout[]{
				(LinearLayout) v.findViewById(R.id.ll_calendar_task),
				(LinearLayout) v
						.findViewById(R.id.ll_setting_calendar_conference),
				(LinearLayout) v.findViewById(R.id.ll_setting_calendar_cal),
				(LinearLayout) v.findViewById(R.id.ll_setting_calendar_flow),
				(LinearLayout) v.findViewById(R.id.ll_setting_calendar_doc),
				(LinearLayout) v.findViewById(R.id.ll_setting_calendar_plan)
		};
		CheckBox [] arrCB = new CheckBox[]{
				cbTask,
				cbConference,
				cbCalendar,
				cbCol,
				cbDoc,
				cbPlan
		};
		// Visibility is settled before the listeners are added; rows this method does not touch
		// keep the visibility from the layout or from initlayout.
		initLayoutStateForRBAC(arrL);
		// Row i is paired with box i, so both arrays must stay the same length and order.
		for(int i = 0 ; i<arrL.length;i++){
			setLLCheckEvent(arrL[i], arrCB[i]);
		}
	}

	private void setLLCheckEvent(LinearLayout ll,final CheckBox cb) {
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A row tap flips its box; the new state is saved only later, in onPause.
				if (cb.isChecked()) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
			}
		});
	}

	/**
	 * 根据权限资源显示会议、公文与日历事件选项
	 */
	private void initLayoutStateForRBAC(LinearLayout[] arrL) {
		RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
		MList<MPrivilegeResource> mList = controlService.getPrivilegeResourceMList();
		// With no resource list, no row visibility is changed here.
		if(mList!=null){
			// Each resource can show at most one row: meeting (index 1), document (index 4) or
			// calendar event (index 2), and only when it has permission.
			for(MPrivilegeResource r : mList.getValue()){
				if(r.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_Meeting && r.isHasPermissions()){
					//会议
					arrL[1].setVisibility(View.VISIBLE);
				}else if(r.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_Edoc && r.isHasPermissions()){
					//公文
					if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0") < 0){
						arrL[4].setVisibility(View.VISIBLE);
					}
				}else if(r.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_Calendar && r.isHasPermissions()){
					//日历事件
					arrL[2].setVisibility(View.VISIBLE);
				}
			}
			// From server version 6.1.0, the collaboration row (index 3) is hidden whatever the
			// permissions are.
			if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0") >= 0){
				arrL[3].setVisibility(View.GONE);
			}
		}
	}
}
