/*
 * Lists the people who can fill a relative role for a workflow node and returns the chosen person
 * ids to the calling activity. onCreate unpacks the role description, ids and options from the
 * launching Intent. getPersons then either shows the one person already resolved in the role
 * description or requests a page of members from the organization service. addData builds the
 * pager and adapter on the first batch and appends later batches. Row clicks edit the shared ids
 * list according to performMode, and the OK button returns that list under result code 1002.
 */
package com.rentedex.mobile.android.selectnextnode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.selectnextnode.adapter.ChoosePersonItemAdapter;
import com.rentedex.mobile.android.service.SAOrganizationService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexMathResult;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员【 部门中人员】并返回给相对角色 描述
 */
public class ChoosePersonNodeActivity extends SABaseActivity {

	private SAOrganizationService orgService;

	/**
	 * Relative role description decoded from the "data" extra; its "type" and "detailID" entries
	 * become retype and roleID for the member query.
	 */
	private PropertyList releDis = null;
	private long aMemberID;

	private long aDocID;
	private long aNodeID;
	private int retype;
	private long roleID;
	private int roleType;
	/**
	 * Owner id sent with the member query, chosen in onCreate from the document id or the member
	 * id depending on server type.
	 */
	private long id;
	/**
	 * 0 is single choice, 1 multiple choice, 2 and 3 a plain list without selection; any other
	 * value lists like single choice but gets no header suffix from intiTitle.
	 */
	private int performMode;

	private String title; // 头部标题名称。

	private ArrayList<String> selecedPerson; // 已选择的人员
	/**
	 * Selected person ids as decimal strings, edited by row clicks and returned by callBack.
	 */
	ArrayList<String> ids;
	private Page page = null;
	private boolean load = true;
	/**
	 * Index of the first record to request; the pager's openPage callback updates it before
	 * calling getPersons again.
	 */
	private int start = 0;
	private int pageSize = 200;
	/**
	 * True until the first batch reaches addData, which then builds the pager and adapter exactly
	 * once.
	 */
	private boolean isFrist = true;

	RentedexRelativeRoleDesc rep;

	ChoosePersonItemAdapter adapter = null;
	ListView lv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_person_node_activity);
		
		// The role description arrives as a serialized PropertyList and is rebuilt here before rep
		// is loaded from it.
		releDis = PropertyListUtils.byteToPropertyList(getIntent().getByteArrayExtra("data"));
		
		rep = new RentedexRelativeRoleDesc();
		try {
			// A failed conversion finishes the activity and returns at once, so the rest of
			// onCreate can assume rep is loaded.
			rep.loadFromPropertyList(releDis);
		} catch (OAInterfaceException e) {
			Toast.makeText(this, "转化相对角色对象出错.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Missing extras fall back to -1 for the ids, mode 0 (single choice) for performMode and 1
		// for roleType.
		this.aDocID = getIntent().getLongExtra("id", -1);
		
		this.aNodeID = getIntent().getLongExtra("nodeID", -1);
		this.aMemberID = getIntent().getLongExtra("MemberID", -1);
		this.selecedPerson = getIntent().getStringArrayListExtra("selecedPerson");
		this.title = getIntent().getStringExtra("title");
		
		this.performMode = getIntent().getIntExtra("performMode", 0);
		this.roleType = getIntent().getIntExtra("roleType",1);
		
		page = new Page(this,R.id.lv_depart);
		
		
		// ids is the same list object as the "selecedPerson" extra when one was passed; otherwise
		// it starts empty, so nothing is preselected.
		ids = selecedPerson;
		if(ids == null){
			ids = new ArrayList<String>();
		}
		
		if(orgService == null){
			orgService = SAOrganizationService.getInstance();
		}
		
		retype = Integer.parseInt(String.valueOf(releDis.getInt("type")));
		roleID = releDis.getLong("detailID");
		
		id = 0;
		// On "A6" servers the query is keyed by the document id, on any other server by the member
		// id.
		if("A6".equals(this.getServerType())){
			id = this.aDocID;
		} else {
			id = this.aMemberID;
		}
		
		// Loads the first page, with start still 0, before the buttons and header are set up.
		getPersons();
		
		setButtonOnClick(R.id.btn_selectperson_ok, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_selectperson_back, getDefaultViewOnClickListenter());
		
		intiTitle();
	}
	
	/**
	 * Appends a mode-specific hint to the passed title; for an unknown mode the header keeps its
	 * layout text.
	 */
	private void intiTitle(){
		TextView tv = (TextView) findViewById(R.id.tv_personHead);
		switch (this.performMode) {
		case 0:
			tv.setText(title + getStringFromResources(R.string.choosePerson_single));
			break;
		case 1:
			tv.setText(title + getStringFromResources(R.string.choosePerson_more));
			break;
		case 2:
			tv.setText(title + getStringFromResources(R.string.choosePerson_all));
			break;
		case 3:
			tv.setText(title + getStringFromResources(R.string.choosePerson_match));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取人员数据
	 */
	private void getPersons() {
		if (releDis == null)
			return;

		// If the role already names a resolved person (non-zero id and non-empty name), that
		// person is shown as a one-item page with total 1, and no service call is made.
		RentedexMathResult tresult = rep.getResult();
		if (tresult != null && tresult.getId() != 0 && tresult.getName() != null && !"".equals(tresult.getName())) {
			RentedexPageObject<RentedexPerson> data = new RentedexPageObject<RentedexPerson>(RentedexPerson.class);
			List<RentedexPerson> listPerson = new ArrayList<RentedexPerson>();
			RentedexPerson person = new RentedexPerson();
			person.setId(tresult.getId());
			person.setName(tresult.getName());

			listPerson.add(person);
			data.setList(listPerson);
			data.setTotal(1);
			addData(data);
		} else {
			showWaitingDialog(getStringFromResources(R.string.SABaseActivity_loading), "", 1);
			// Requests at most pageSize (200) people from start; a null response adds nothing.
			orgService.getRelativeRoleMembers(this.getToken(),
					id, aNodeID + "",
					retype, roleID, roleType,
					start, pageSize, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>>(
							ChoosePersonNodeActivity.this, getBizURL(), this.getSessionHandler()) {
						@Override
						public void onSuccess(RentedexPageObject<RentedexPerson> data) {
							if (data != null) {
								ChoosePersonNodeActivity.this.addData(data);
							}

						}
					});
			
		}

	}
	
	/**
	 * Closes the pager's waiting indicator, then on the first batch creates the pager from the
	 * batch total and the adapter for performMode; later batches are appended to the same adapter.
	 */
	private void addData(RentedexPageObject<RentedexPerson> data){
		if(page != null){
			page.closeWaitPress();
		}
		if(isFrist){
			setPage(data);
			bandingData();
			adapter.addListData(data.getList());
 			// Attaching here also covers mode 0, whose branch in bandingData does not call
 			// setAdapter itself.
 			lv.setAdapter(adapter);
			isFrist = false;
		}else{
			adapter.addListData(data.getList());
		}
	}
	
	private void setPage(RentedexPageObject<RentedexPerson> data){
		int totalNum = data.getTotal();
		Log.v("error", totalNum +"");
		// The pager is given the total count and pageSize; when it opens a page, that page's start
		// index replaces start and the query repeats from there.
		page.setPageAttribute_List(totalNum, pageSize, new Page.IOpenPage() {
			@Override
			public void openPage(int tmpStartIndex, int tmpPageIndex) {
				start = tmpStartIndex;
				getPersons(); 
			}
		});
	}
	
	private void bandingData(){
		lv = (ListView) findViewById(R.id.lv_depart);
		
		switch (this.performMode) {
		case 0:
			// 单选
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter = new ChoosePersonItemAdapter(ChoosePersonNodeActivity.this, android.R.layout.select_dialog_singlechoice);
			adapter.setDrawViewEx(new ChoosePersonItemAdapter.IOnDrawViewEx() {
				@Override
				public void OnDrawViewEx(Context aContext, RentedexPerson personItem, ChoosePersonItemAdapter.ViewNameHolder viewHolder,
						int aIndex) {
					setListsColor(viewHolder.v, aIndex);
					viewHolder.ctvName.setText(personItem.getName());
					// Check state is restored from ids each time a row is drawn, so people passed
					// in as preselected show as checked.
					if (checkPersonIsChoolse(personItem.getId())) {
						lv.setItemChecked(aIndex, true);
					} else {
						lv.setItemChecked(aIndex, false);
					}
				}
			});

			break;
		case 1:
			// 多选
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			adapter = new ChoosePersonItemAdapter(ChoosePersonNodeActivity.this, android.R.layout.select_dialog_multichoice);
			adapter.setDrawViewEx(new ChoosePersonItemAdapter.IOnDrawViewEx() {
				@Override
				public void OnDrawViewEx(Context aContext, RentedexPerson personItem, ChoosePersonItemAdapter.ViewNameHolder viewHolder,
						int aIndex) {
					setListsColor(viewHolder.v, aIndex);
					viewHolder.ctvName.setText(personItem.getName());
					// In multiple-choice mode the stored ids are applied to rows only while load
					// is true.
					if (load) {
						if (checkPersonIsChoolse(personItem.getId())) {
							lv.setItemChecked(aIndex, true);
						} else {
							lv.setItemChecked(aIndex, false);
						}
					}
				}
			});
			lv.setAdapter(adapter);
			break;
		case 2:
		case 3:
			// Modes 2 and 3 show names only; clicks leave ids unchanged, so OK returns the ids
			// exactly as received.
			lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
			adapter = new ChoosePersonItemAdapter(ChoosePersonNodeActivity.this, android.R.layout.select_dialog_item);
			adapter.setDrawViewEx(new ChoosePersonItemAdapter.IOnDrawViewEx() {
				@Override
				public void OnDrawViewEx(Context aContext, RentedexPerson personItem, ChoosePersonItemAdapter.ViewNameHolder viewHolder,
						int aIndex) {
					setListsColor(viewHolder.v, aIndex);
					viewHolder.ctvName.setText(personItem.getName());
				}
			});
			lv.setAdapter(adapter);
			break;

		default:
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter = new ChoosePersonItemAdapter(ChoosePersonNodeActivity.this,
					android.R.layout.select_dialog_singlechoice);
			adapter.setDrawViewEx(new ChoosePersonItemAdapter.IOnDrawViewEx() {
				@Override
				public void OnDrawViewEx(Context aContext, RentedexPerson personItem, ChoosePersonItemAdapter.ViewNameHolder viewHolder,
						int aIndex) {
					setListsColor(viewHolder.v, aIndex);
					viewHolder.ctvName.setText(personItem.getName());
					if (checkPersonIsChoolse(personItem.getId())) {
						lv.setItemChecked(aIndex, true);
					} else {
						lv.setItemChecked(aIndex, false);
					}
				}
			});
			lv.setAdapter(adapter);
			break;
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has already toggled the row's check state when this runs: mode 0
				// replaces ids with the tapped person, and mode 1 adds or removes the tapped id to
				// match the new state.
				switch (ChoosePersonNodeActivity.this.performMode) {
				case 0:
					if (lv.isItemChecked(position)) {
						ids.clear();
						ids.add(adapter.getItem(position).getId() + "");
					}
					break;
				case 1:
					if (lv.isItemChecked(position)) {
						
						ids.add(adapter.getItem(position).getId() + "");
					} else {
						
						ids.remove(adapter.getItem(position).getId() + "");
					}
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener listener) {
		switch (id) {
		case R.id.btn_selectperson_back:
			// Back finishes without setResult, so the caller gets the default cancelled result and
			// no ids.
			finish();
			break;
		case R.id.btn_selectperson_ok:
			callBack();
			break;
		default:
			break;
		}
	}
	
	
	
	private boolean checkPersonIsChoolse(long id) {

		// An empty or null list matches nothing; otherwise the id is compared as decimal text, so
		// 42 matches the stored string "42".
		if (ids == null || ids.size() < 1) {
			return false;
		}
		for (String idItem : ids) {
			if ((id+"").equals(idItem)) {
				return true;
			}
		}
		return false;
	}

	private void callBack() {
		Intent result = new Intent();
		result.putStringArrayListExtra("ids", ids);
		// The caller tells this selection apart by result code 1002 and reads the list from the
		// "ids" extra.
		setResult(1002 ,result);
		finish();
	}

	private void setListsColor(View v, int aIndex) {
		// Even rows get the blue selector and odd rows the white one, e.g. index 3 gives 3 % 2 ==
		// 1 and so white; either background is then drawn at alpha 70 of 255.
		if (aIndex % 2 == 0) {
			v.setBackgroundResource(R.drawable.list_bluecolor_selector);
		} else if (aIndex % 2 == 1) {
			v.setBackgroundResource(R.drawable.list_whitecolor_select);
		}
		v.getBackground().setAlpha(70);
	}

}
