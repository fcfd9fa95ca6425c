/*
 * Shows a search screen over a form's data list: the user picks one searchable field, enters a
 * value suited to its input type, and gets paged results in one of two list styles. onCreate reads
 * the form description from BusinessLoadDataUtil and the display mode from the arguments.
 * onCreateHeadView builds the search bar, action bar, both adapters and the field-choice dialog,
 * and onActivityCreated then selects the first field. A search runs search, then
 * getSearchCondition, then searchContent, which stores one condition, then searchFormData, which
 * picks a request shape by server version and feeds pages of 20 rows into the active adapter.
 * Picker screens report back through onActivityResult and selectDate; in select mode row taps
 * toggle mapSelectData, otherwise they go to BusinessOperateUtil.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.form.vo.MEnumDesc;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;
import com.rentedex.apps.m1.form.vo.MFormQueryCondition;
import com.rentedex.apps.m1.form.vo.MFormQueryOperator;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormColumnItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.view.PullToRefreshBase;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.business.SelectCheckboxListActivity;
import com.rentedex.mobile.android.model.business.adapter.BaseBusinessNoFlowListAdapter;
import com.rentedex.mobile.android.model.business.adapter.BusinessNoFlowListAdapter;
import com.rentedex.mobile.android.model.business.adapter.BusinessNoFlowListAdapter2;
import com.rentedex.mobile.android.model.business.adapter.BusinessViewHolder;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadDataUtil;
import com.rentedex.mobile.android.model.business.utile.BusinessOperateUtil;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.form.relatedform.RelatedFormActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * Implements the date-picker callback (selectDate), the row-menu callback (onClick with an item)
 * and the delete-complete callback, so this same instance is handed to pickers, adapters and
 * BusinessOperateUtil.
 */
public class BusinessListSerachFragment2 extends TwoWayListFragment implements View.OnClickListener,DateAndTimePicker.IReturnDate, BaseBusinessNoFlowListAdapter.OnOperateBtnOnClick,BusinessOperateUtil.OnDeleteComplieInterface {
	
	
	public static final int C_sSpaceTypeTitle=11;
	/**
	 * Extra name under which the close path reports isNoflowListRefresh to the calling activity,
	 * sent together with result code C_iBusinessNoflow_ResultCode.
	 */
	public static final String C_sBusinessNoflow_Key="isNoflowList2Refresh";
	public static final int C_iBusinessNoflow_ResultCode=4000;
	
	private MNoFlowFormBasicInfo baseInfo=null;	
	private List<MFormFieldDesc> listFiedDesc=null;	
	/**
	 * Only compared against 1 in itemOnCilck, so the multi-select value of 100000 means this class
	 * enforces no cap in that mode.
	 */
	private int selectLimt=1;//选择上限	
	private int showType= BusinessNoflowList2.C_iBusinessNoflowList_Type_List;//显示类型 List 或者 选择
	private int startIndex=0;//分页加载下标
	/**
	 * Keyed by each row's DataID parsed as a long and supplied from outside through
	 * setMapSelectData; initSearch passes whatever reference this field holds at that moment to
	 * both adapters.
	 */
	private Map<Long,MNoflowFormDataItem> mapSelectData;//存储选中的数据ID(多选)
	/**
	 * Adapter used when listShowType is 1, with the table head hidden; myAdapter2 serves the other
	 * style with the head shown, and myAdapter points at whichever one is active.
	 */
	private BaseBusinessNoFlowListAdapter myAdapter1;
	private BaseBusinessNoFlowListAdapter myAdapter2;
	private View tipView=null;
	
	private TextView tvSearchTitle;
	private EditText etSearchTitle;
	private LinearLayout llSearchTime;
	private Button btnSearchStartTime;
	private Button btnSearchEndTime;
	private ImageButton imbtnSearch;
	private TextView tvSearchType;
	
	private BusinessOperateUtil operateUtile;
	
	private ImageView ivReturn;
	private ImageView ivChangeListStyle;

	//搜索
	InputMethodManager imm=null;
	/**
	 * Field currently searched on; null means there is no usable field, and search() then only
	 * asks the user to pick a condition.
	 */
	private MFormFieldDesc cruuFielDesc;
	private AlertDialog mPopup;
	private SearchListAdapter listAdapter=null;
	/**
	 * Request conditions keyed by field name. searchContent clears it first, so it holds at most
	 * one entry, and that entry is sent with every page load, including loadMore.
	 */
	private Map<String,Object> conditions;
	private Object condition;
	/**
	 * True for datetime fields: it selects the "yyyy-MM-dd HH:mm" pattern in selectDataIsViluble
	 * and picker mode 3 instead of 2.
	 */
	private boolean isDataTime=false;
	/**
	 * Date button that the next selectDate result is written to; it is set before each picker
	 * opens.
	 */
	private Button currDataBtn;
	private String startTime;
	private String endTime;
	/**
	 * IDs or values picked on a selector screen, comma-separated when there are several;
	 * getSearchCondition sends it instead of the displayed names. Cleared each time a selector is
	 * launched.
	 */
	private String searchId;
	
	
	/**
	 * A value of 1 selects myAdapter1 and the mobile search field list; any other value selects
	 * myAdapter2 and the full search field list. It is read with getInt, so a missing key gives 0,
	 * which is the second style.
	 */
	private int listShowType=1;
	/**
	 * Set after any successful delete and reported to the caller when the screen is closed.
	 */
	private boolean isNoflowListRefresh=false;
	/**
	 * Never changed in this class; it is only passed to both adapters.
	 */
	private boolean isCanCheck=true;
	private BaseBusinessNoFlowListAdapter myAdapter;
	private View viewp=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The result list stays hidden until search() finds a non-empty condition and makes it
		// visible; the new-item icon is hidden on this screen.
		viewp = super.onCreateView(inflater, container, savedInstanceState);
		
		if (mListView1!=null) {
			mListView1.setVisibility(View.GONE);
		}
		mHead.setVisibility(View.GONE);
		
		if (ivNew!=null) {
			ivNew.setVisibility(View.GONE);
		}
		
		return viewp;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();		
		if(bundle!=null){
			// A missing mode defaults to list mode; select mode turns on the checkbox toggling in
			// itemOnCilck.
			showType=bundle.getInt(BusinessNoflowList2.C_sBusinessNoflowList_Type,BusinessNoflowList2.C_iBusinessNoflowList_Type_List);
			listShowType=bundle.getInt("listShowType");
			// The form description comes from a shared store, not from the arguments; when it is
			// absent, no field list or select limit is set here.
			baseInfo=(MNoFlowFormBasicInfo) BusinessLoadDataUtil.getObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo);
			if (baseInfo!=null) {
				//初始化基本信息
				listFiedDesc=baseInfo.getSearchFieldList();
				if (listShowType==1) {
					listFiedDesc=baseInfo.getMobileSearchFieldList();
				}
				selectLimt=baseInfo.isMultiSelect()?100000:1;
			}
		}		
	}
	
	@Override
	public View onCreateHeadView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		
		tipView= inflater.inflate(R.layout.view_business_noflowlist_search, null);		
		
		imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// conditions is created here, so searchContent and searchFormData depend on
		// onCreateHeadView having already run.
		conditions=new HashMap<String,Object>();
		
		tvSearchType=(TextView) tipView.findViewById(R.id.tv_flow_search_type);
		llSearchTime=(LinearLayout) tipView.findViewById(R.id.ll_flow_search_time);
		
		etSearchTitle=(EditText) tipView.findViewById(R.id.et_flow_search_title);
		tvSearchTitle=(TextView) tipView.findViewById(R.id.tv_flow_search_title);
		btnSearchStartTime=(Button) tipView.findViewById(R.id.btn_flow_search_starttime);
		btnSearchEndTime=(Button) tipView.findViewById(R.id.btn_flow_search_endtime);
		imbtnSearch=(ImageButton) tipView.findViewById(R.id.imbtn_flow_search_search);
		currDataBtn=btnSearchStartTime;

		btnSearchStartTime.setOnClickListener(this);
		btnSearchEndTime.setOnClickListener(this);
		imbtnSearch.setOnClickListener(this);
		tvSearchType.setOnClickListener(this);
		
		
		// The Search and Enter keys run search() and are consumed; any other key returns false, so
		// normal typing still reaches the field.
		etSearchTitle.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag=false;
				if (keyCode==KeyEvent.KEYCODE_SEARCH||keyCode==KeyEvent.KEYCODE_ENTER) {
					search();
					flag=true;
				}else {
					flag=false;
				}
				return flag;
			}
		});
		
		// Pull-to-refresh is disabled; rows load only through an explicit search or through
		// loadMore.
		setMode(PullToRefreshBase.Mode.DISABLED);
		
		// initSearch must run before initDialog, because it chooses listFiedDesc for the current
		// style, and initDialog loads that list into the field-choice dialog.
		initSearch(getString(R.string.coll_Search));
		
		initDialog();
		//加载提示信息
		initTipData();		
		closeLoading();
		return tipView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The first field is selected only after the head view exists, since initCruuFielDesc
		// writes to tvSearchType and to the search bar built in onCreateHeadView.
		initCruuFielDesc();
	}
	
	@Override
	public void onRefreshe() {
		// Resets paging to the first page; searchFormData(true) also clears the adapter before the
		// new rows are added.
		startIndex=0;
		searchFormData(true);
	}

	@Override
	public void loadMore(int startIndex) {
		//加载更多
		this.startIndex=startIndex;
		// The caller supplies the next start offset; searchFormData(false) keeps that offset and
		// appends the returned page.
		searchFormData(false);
	}

	@Override
	public void onItemClicke(View view, int position) {
		itemOnCilck(view, position);
	}

	@Override
	public void onItemLongClicke(View view, int position) {}
	
	/***********************************************共用方法***************************************************************/
	
	//初始化按钮和Title
	//更改Title的内容
	
	protected void initSearch(String titles){
		// Assumes the host activity is an ActionBarBaseActivity. The bar is cleared and rebuilt
		// with a close icon and a style-switch icon, and the style-switch icon starts hidden.
		ActionBarBaseActivity activity=(ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar m1Bar = activity.getM1Bar();
		m1Bar.setHeadTextViewContent(titles);
		m1Bar.showNavigation(false);
		m1Bar.cleanAllView();		

		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
		ivReturn.setOnClickListener(this);
		ivChangeListStyle=m1Bar.addRightButton(R.drawable.ic_bus_v_h);
		ivChangeListStyle.setOnClickListener(this);
		ivChangeListStyle.setVisibility(View.GONE);
		
		// Both adapters are created up front so that changeListViewStyle can move loaded rows
		// between them without a reload.
		operateUtile=new BusinessOperateUtil(baseActivity,baseInfo,showType,listShowType);
		myAdapter1=new BusinessNoFlowListAdapter2(baseActivity, this, showType,isCanCheck,mapSelectData,baseInfo);
		myAdapter2=new BusinessNoFlowListAdapter(baseActivity, this, showType,isCanCheck,mapSelectData,baseInfo);
		
		// listFiedDesc is recomputed here for the chosen style, overriding the value that onCreate
		// set.
		if (listShowType==1) {
			myAdapter=myAdapter1;
			mHead.setVisibility(View.GONE);
			listFiedDesc=baseInfo.getMobileSearchFieldList();
		}else {
			myAdapter=myAdapter2;
			mHead.setVisibility(View.VISIBLE);
			listFiedDesc=baseInfo.getSearchFieldList();
		}
		myAdapter.setOperBtnOnClick(this);
		setAdapter(myAdapter);
	}
		
	//初始化弹层
	private void initDialog(){
		// Resets the search bar before the dialog is built, so no input is active until
		// initCruuFielDesc runs.
		initSearchBar();

		tvSearchTitle.setVisibility(View.VISIBLE);
		tvSearchTitle.setHint(getString(R.string.common_inputContent));
		etSearchTitle.setHint(getString(R.string.common_inputContent));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		listAdapter = new SearchListAdapter(baseActivity);
		listAdapter.addListData(listFiedDesc);
		// Item 0 is pre-checked. Picking the field that is already active only dismisses the
		// dialog. Picking a different field hides the list, rebuilds the bar through
		// selectSearchType with isPop true, which opens that field's picker at once, and tells the
		// host through notifaMainActivity(false).
		mPopup = builder.setSingleChoiceItems(listAdapter, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {			
						MFormFieldDesc tempSearchMethod= cruuFielDesc;
						cruuFielDesc= listAdapter.getItem(which);

						if(tempSearchMethod!=cruuFielDesc){
							tvSearchType.setText(cruuFielDesc.getDisplay());
							if (mListView1!=null) {
								mListView1.setVisibility(View.GONE);
							}
							selectSearchType(cruuFielDesc,true);
							if (notifaInterface!=null) {
								notifaInterface.notifaMainActivity(false);
							}
						}
						dialog.dismiss();
					}

				}).create();
	}
	
	//搜索
	private void search(){
		// There are three outcomes: no usable field prompts for a condition; a date-type field
		// with an invalid range stops quietly, because selectDataIsViluble already showed the
		// message; otherwise the condition is read and, if it is non-empty, searched.
		if (cruuFielDesc==null||cruuFielDesc.getInputType()==null) {
			baseActivity.sendNotifacationBroad(getString(R.string.common_selectCondition));
		}else if ((cruuFielDesc.getInputType().equals("date")||cruuFielDesc.getInputType().equals("m1-startdate")
				||cruuFielDesc.getInputType().equals("datetime")||cruuFielDesc.getInputType().equals("m1-modifydate"))
				&&!selectDataIsViluble()) {
			//时间段无效，已在校验时提示
		}else{	
			condition=getSearchCondition();
			//初始化数据查询
			if (condition!=null&&!"".equals(condition.toString().trim())) {
				mListView1.setVisibility(View.VISIBLE);
				searchContent(cruuFielDesc, condition);
				if (etSearchTitle.getVisibility()==View.VISIBLE) {
					etSearchTitle.requestFocus();
					imm.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);
				}
			}else {
				baseActivity.sendNotifacationBroad(getString(R.string.common_inputContent));
			}			
		}
	}
	
	/**
	 * Builds the single request condition. The input type is read from cruuFielDesc and the name
	 * from searchMethod; search() passes cruuFielDesc as both.
	 */
	public void searchContent(MFormFieldDesc searchMethod,Object condition){

		conditions.clear();
		if (!cruuFielDesc.getInputType().equals("date")&&!cruuFielDesc.getInputType().equals("m1-startdate")
				&&!cruuFielDesc.getInputType().equals("m1-modifydate")&&!cruuFielDesc.getInputType().equals("datetime")) {
			MFormQueryCondition con=new MFormQueryCondition();
			con.setFieldName(searchMethod.getName());
			con.setFieldValue(condition.toString());
			// A non-date field is wrapped in MFormQueryCondition using the first operator the
			// field lists, or "like" when it lists none. For example, a text field with no
			// operators and input "abc" becomes value "abc" with operation "like".
			List<MFormQueryOperator> listQ=searchMethod.getQueryOperatorList();
			if (listQ!=null&&listQ.size()!=0) {
				con.setOperation(listQ.get(0).getOperator());
				CMPLog.i("search Operator is {"+con.getOperation()+"}");
			}else {
				con.setOperation("like");
			}
			conditions.put(searchMethod.getName(), con);
		}else {
			// Date fields send the two-element array of start and end from getSearchCondition as
			// the raw condition value.
			conditions.put(searchMethod.getName(), condition);
		}
		CMPLog.i("search condition "+conditions.toString());
		// The loading indicator is closed again in resetListState once the request finishes.
		showLoading();
		
		searchFormData(true);
	}
	//获取搜索条件
	private Object getSearchCondition(){
		// Returns null when the chosen input is empty, a String for non-date fields, and a
		// two-element String array of start and end text for date fields.
		Object o=null;
		String c;
		if (!cruuFielDesc.getInputType().equals("date")&&!cruuFielDesc.getInputType().equals("m1-startdate")
				&&!cruuFielDesc.getInputType().equals("m1-modifydate")&&!cruuFielDesc.getInputType().equals("datetime")) {
			// Free-text types always read the edit field. Other non-date types read it only when
			// it is visible, and otherwise read the display label.
			if(cruuFielDesc.getInputType().equals("flowdealoption")||cruuFielDesc.getInputType().equals("text")||cruuFielDesc.getInputType().equals("textarea")||cruuFielDesc.getInputType().equals("lable")||cruuFielDesc.getInputType().equals("outwrite")||cruuFielDesc.getInputType().equals("externalwrite-ahead")||cruuFielDesc.getInputType().equals("exchangetask")||cruuFielDesc.getInputType().equals("querytask")){
				 c= etSearchTitle.getText().toString();
			}else if (etSearchTitle.getVisibility()==View.VISIBLE) {
				c= etSearchTitle.getText().toString();
			}else  {
				c= tvSearchTitle.getText().toString();
				
				// When a selector has filled searchId, the IDs replace the displayed names; for
				// example, two members shown by name are sent as "id1,id2".
				if(searchId!=null&&!"".equals(searchId)){
					c=searchId;
				}
				
			}
			if ("".equals(c)) {
				c=null;
			}
			o=c;
		}else {
			 // Both ends come from the buttons' text with line breaks removed, so they are
			 // whatever initData or selectDate last wrote there.
			 o=new String[]{btnSearchStartTime.getText().toString().replace("\n", ""),btnSearchEndTime.getText().toString().replace("\n", "")};
		}
		return o;
	}
	
	/**
	 * Compares the two button values using the pattern for the current field kind. A compare_date
	 * result of -2 or 1 shows a message and returns false; any other result is accepted.
	 */
	private boolean selectDataIsViluble(){
		boolean z=false;
		String data1=btnSearchStartTime.getText().toString().replace("\n", "");
		String data2=btnSearchEndTime.getText().toString().replace("\n", "");
		String s;
		if (isDataTime) {
			s="yyyy-MM-dd HH:mm";
		}else {
			s="yyyy-MM-dd";
		}
		int r=TransitionDate.compare_date(s, data1, data2);
		if(r==-2){
			//提示日期格式不正确			
			this.sendNotifacationBroad(getString(R.string.common_TimeFormat_error));
		}else if(r==1){
			//提示开始时间不能大于结束时间
			this.sendNotifacationBroad(getResources().getString(R.string.coll_search_error_time));
		}else{
			z=true;
		}
		return z;
	}
	
	//根据字段类型切换搜索输入方式
	private void selectSearchType(final MFormFieldDesc searchMethod,boolean isPop){
		// z is never changed, so initData receives !isPop: when reached from the dialog it opens
		// the picker, and on first load it only fills in the current range.
		boolean z=true;
		// Every branch starts from a reset bar, with both inputs hidden and emptied and the
		// label's old click listener removed.
		initSearchBar();
		// A field with no input type is unsupported: a hint says so and cruuFielDesc is cleared,
		// which later makes search() ask for a condition.
		if (searchMethod==null||searchMethod.getInputType()==null) {
			tvSearchTitle.setVisibility(View.VISIBLE);
			tvSearchTitle.setText("");
			tvSearchTitle.setHint(getString(R.string.common_NotSupport_qu));
			//设置搜索条件为空
			cruuFielDesc=null;
		}else if(searchMethod.getInputType().equals("text")||searchMethod.getInputType().equals("textarea")||searchMethod.getInputType().equals("lable")||searchMethod.getInputType().equals("outwrite")||searchMethod.getInputType().equals("externalwrite-ahead")||searchMethod.getInputType().equals("exchangetask")||searchMethod.getInputType().equals("querytask")){
			etSearchTitle.setVisibility(View.VISIBLE);
			
			// Numeric-only fields get a signed decimal keypad and other fields a plain text
			// keyboard; in both cases the keyboard opens on the edit field.
			if(searchMethod.isOnlyNumber()){
				etSearchTitle.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL| InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_CLASS_NUMBER);
				etSearchTitle.requestFocus();
				imm.showSoftInput(etSearchTitle, 0);
				
			}else{
				
				etSearchTitle.setInputType(InputType.TYPE_CLASS_TEXT);
				etSearchTitle.requestFocus();
				imm.showSoftInput(etSearchTitle, 0);
			}
		}else if (searchMethod.getInputType().equals("member")||searchMethod.getInputType().equals("multimember")||
					searchMethod.getInputType().equals("account")||searchMethod.getInputType().equals("multiaccount")||
					searchMethod.getInputType().equals("department")||searchMethod.getInputType().equals("multidepartment")||
					searchMethod.getInputType().equals("post")||searchMethod.getInputType().equals("multipost")||
					searchMethod.getInputType().equals("level")||searchMethod.getInputType().equals("multilevel")||
					searchMethod.getInputType().equals("m1-startmember")) {
			// Organization-type fields show a label that reopens the selector when tapped; when
			// the field was chosen from the dialog, the selector also opens immediately.
			tvSearchTitle.setVisibility(View.VISIBLE);
			tvSearchTitle.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					sendToSelector(searchMethod);
				}
			});
			if (isPop) {
				sendToSelector(searchMethod);
			}
		}else if (searchMethod.getInputType().equals("date")||searchMethod.getInputType().equals("m1-modifydate")||searchMethod.getInputType().equals("m1-startdate")) {
			// Date-only field types share initData with isDataTime false; the datetime type sets
			// it to true for minute precision.
			isDataTime=false;
			initData(isPop?false:z);
		}else if(searchMethod.getInputType().equals("datetime")){
			isDataTime=true;
			initData(isPop?false:z);
		}else if(searchMethod.getInputType().equals("select")){
			// Enumerated types use the label plus a picker launched through sendToCheckRidol, in
			// the same pattern as organization fields.
			tvSearchTitle.setVisibility(View.VISIBLE);
			tvSearchTitle.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					sendToCheckRidol(searchMethod);
				}
			});
			if (isPop) {
				sendToCheckRidol(searchMethod);
			}
			
			TextView textView=(TextView)tipView.findViewById(R.id.text_notuse);
			textView.requestFocus();
		}else if(searchMethod.getInputType().equals("radio")){
			tvSearchTitle.setVisibility(View.VISIBLE);
			tvSearchTitle.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					sendToCheckRidol(searchMethod);
				}
			});
			if (isPop) {
				sendToCheckRidol(searchMethod);
			}
			TextView textView=(TextView)tipView.findViewById(R.id.text_notuse);
			textView.requestFocus();
			
		}else if(searchMethod.getInputType().equals("checkbox")){
			tvSearchTitle.setVisibility(View.VISIBLE);
			tvSearchTitle.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					sendToCheckRidol(searchMethod);
				}
			});
			if (isPop) {
				sendToCheckRidol(searchMethod);
			}
			
			TextView textView=(TextView)tipView.findViewById(R.id.text_notuse);
			textView.requestFocus();
			
		}else if(searchMethod.getInputType().equals("project")){

			tvSearchTitle.setVisibility(View.VISIBLE);	
			tvSearchTitle.requestFocus();//设置焦点
			tvSearchTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendToCheckRidol(searchMethod);
				}
			});
			
			if (isPop) {
				sendToCheckRidol(searchMethod);
			}
			
			TextView textView=(TextView)tipView.findViewById(R.id.text_notuse);
			textView.requestFocus();
		}else {
			// Any other input type falls back to free text entry, and getSearchCondition then
			// reads the edit field because it is visible.
			etSearchTitle.setVisibility(View.VISIBLE);
			etSearchTitle.requestFocus();
			imm.showSoftInput(etSearchTitle, 0);
		}
		
	}
	
	//初始化 搜索 布局
	private void initSearchBar(){
		tvSearchTitle.setVisibility(View.GONE);//标题搜索
		etSearchTitle.setVisibility(View.GONE);
		imbtnSearch.setVisibility(View.VISIBLE);//搜索按钮
		llSearchTime.setVisibility(View.GONE);//时间段

		tvSearchTitle.setOnClickListener(null);
		tvSearchTitle.setHint(null);
		tvSearchTitle.setText("");
		etSearchTitle.setText("");		
	}
	//选择的类型
	private int getSelectorType(MFormFieldDesc searchMethod){
		// Maps field types to selector type codes: member types give 5, account 2, department 1,
		// post 3 and level 4. Any type without a branch, such as m1-startmember, keeps the default
		// 5, the same as member.
		int type=5;
		if (searchMethod.getInputType().equals("member")||searchMethod.getInputType().equals("multimember")) {
			//人
			type=5;
		}else if (searchMethod.getInputType().equals("account")||searchMethod.getInputType().equals("multiaccount")) {
			//指定账号
			type=2;
		}else if (searchMethod.getInputType().equals("department")||searchMethod.getInputType().equals("multidepartment")) {
			//指定部门
			type=1;
		}else if (searchMethod.getInputType().equals("post")||searchMethod.getInputType().equals("multipost")) {
			//岗位
			type=3;
		}else if (searchMethod.getInputType().equals("level")||searchMethod.getInputType().equals("multilevel")) {
			//职务级别
			type=4;
		}
		return type;
	}
	
	//初始化时间段  isfrist  开始时间
	private void initData(boolean isfrist){
		// Seeds both ends of the range with the current date, plus hour and minute for datetime
		// fields, using Calendar's zero-based month plus one; the numbers are not zero-padded.
		Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        int mHourOfDay=mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute=mCalendar.get(Calendar.MINUTE);
        String sDate;
        
        if (isDataTime) {
        	String date=mYear+"-"+(mMonth+1)+"-"+mDay;
        	String datee=mHourOfDay+":"+mMinute;
			sDate=date+" "+datee;
		}else {
			sDate=mYear+"-"+(mMonth+1)+"-"+mDay;
		}        
        // startTime and endTime are the values the pickers open with; the start button becomes
        // current and is highlighted.
        startTime=sDate;
        endTime=sDate;

		currDataBtn=btnSearchStartTime;
        btnSearchStartTime.setBackgroundResource(R.drawable.login_input);//设置显示何种样式
        btnSearchEndTime.setBackgroundResource(R.drawable.bg_set_label);
              
        btnSearchStartTime.setText(sDate);
        btnSearchEndTime.setText(sDate);
        llSearchTime.setVisibility(View.VISIBLE);
        // The start picker opens right away only when isfrist is false; its result comes back
        // through selectDate.
        if (!isfrist) {
			if(isDataTime){
				DateAndTimePicker picker=new DateAndTimePicker();
				picker.invokePickerDialog(baseActivity, 3, startTime,false, this);
			}else{
				DateAndTimePicker picker=new DateAndTimePicker();
				picker.invokePickerDialog(baseActivity,2, startTime,false, this);
			}
		}
	}
		//员工选择器
	private void sendToSelector(MFormFieldDesc searchMethod){
		// Clearing searchId makes a new pick replace earlier IDs rather than add to them. Types
		// whose name contains "multi" allow up to 100 picks and others allow 1; the result returns
		// with request code 100.
		searchId=null;
		int type=getSelectorType(searchMethod);
		boolean isMulti =false;
		if (searchMethod.getInputType().contains("multi")) {
			isMulti=true;
		}
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), SelectorActivity.class);
		intent.putExtra("type_key", type);
		intent.putExtra("sendtype_key", 1);
		intent.putExtra("limit_key",isMulti?100:1);
		intent.putExtra("isFromEdoc", MConstant.C_iselectMemfrom_Form);
		getActivity().startActivityForResult(intent, 100);
	}
	//单选或多选界面 去选择
	private void sendToCheckRidol(MFormFieldDesc searchMethod){
		// searchId is cleared here because the 1003 result handler appends each picked value to
		// it.
		searchId=null;		
		tvSearchTitle.setVisibility(View.VISIBLE);
		Intent in;
		if(searchMethod.getInputType().equals("select")){
			String s;
			try {
				// The enum options of cruuFielDesc are serialized for the picker; if serialization
				// fails, a message is shown and no screen opens.
				s = JSONUtil.writeEntityToJSONString(cruuFielDesc.getEnumList());
			} catch (M1Exception e) {
				baseActivity.sendNotifacationBroad("转化选择条件出错");
				return;
			}
			in = new Intent();
			in.setClass(baseActivity, SelectCheckboxListActivity.class);
			in.putExtra("OrgData", s);
			in.putExtra("title", searchMethod.getDisplay());
			// select and radio allow one choice and checkbox up to 1000; all three return with
			// request code 1003.
			in.putExtra("limtCount", 1);					
			getActivity().startActivityForResult(in, 1003);
		}else if(searchMethod.getInputType().equals("radio")){
			String s;
			try {
				s = JSONUtil.writeEntityToJSONString(cruuFielDesc.getEnumList());
			} catch (M1Exception e) {
				baseActivity.sendNotifacationBroad("转化选择条件出错");
				return;
			}
			in = new Intent();
			in.setClass(baseActivity, SelectCheckboxListActivity.class);
			in.putExtra("OrgData", s);
			in.putExtra("title", searchMethod.getDisplay());
			in.putExtra("limtCount", 1);		
			getActivity().startActivityForResult(in, 1003);
		}else if(searchMethod.getInputType().equals("checkbox")){
			String s;
			try {
				s = JSONUtil.writeEntityToJSONString(cruuFielDesc.getEnumList());
			} catch (M1Exception e) {
				baseActivity.sendNotifacationBroad("转化选择条件出错");
				return;
			}
			in = new Intent();
			in.setClass(baseActivity, SelectCheckboxListActivity.class);
			in.putExtra("OrgData", s);
			in.putExtra("title", searchMethod.getDisplay());
			in.putExtra("limtCount", 1000);		
			getActivity().startActivityForResult(in, 1003);
		}
		else if(searchMethod.getInputType().equals("project")){
			
			in = new Intent();
			// Project fields open the related-form screen, whose value and name return with
			// request code 1002.
			in.setClass(getActivity(),RelatedFormActivity.class);
					
			getActivity().startActivityForResult(in, 1002);
		}
	}
	
	//选择结果返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match the launches in this class: 100 for the selector, 1002 for the
		// related form and 1003 for the enum picker, while 1001 handles an edit screen's result.
		// Every handler ignores a null Intent.
		if (requestCode==100&&data!=null) {
			//人员选择返回
			String str=data.getStringExtra("personlist");
			MListNode entity;
			try {
				// A parse failure returns quietly, leaving the label and searchId unchanged.
				entity=JSONUtil.parseJSONString(str, MListNode.class);
			} catch (M1Exception e) {
				return;
			}
			if (entity!=null&&entity.getNodeList()!=null) {
				// One node sets its name and ID directly, and several are joined with commas:
				// names A and B with IDs 7 and 9 give the label "A,B" and searchId "7,9". An empty
				// node list changes nothing.
				if (entity.getNodeList().size()==1) {
					tvSearchTitle.setText(entity.getNodeList().get(0).getName());
					searchId=""+entity.getNodeList().get(0).getId();
				}else if (entity.getNodeList().size()>1) {
					String tvs="";
					String tvID="";
					int i=0;
					for (NodeEntity entityItem : entity.getNodeList()) {
						if (i==0) {
							tvs=tvs+entityItem.getName();
							tvID=tvID+entityItem.getId();
						}else {
							tvs=tvs+","+entityItem.getName();
							tvID=tvID+","+entityItem.getId();
						}
						i++;
					}
					tvSearchTitle.setText(tvs);
					searchId=tvID;
				}
			}
		}
		if (requestCode==1001&&data!=null) {
			//数据修改后返回
			boolean isNew=data.getBooleanExtra(BusinessNoflowList2.C_sBusinessNoflowList_Operate_IsNew, false);
			boolean isUpdate=data.getBooleanExtra(BusinessNoflowList2.C_sBusinessNoflowList_Operate_IsUpdate, false);
			// Only an edit of existing data, not a newly created item, reloads the first page.
			if (!isNew&&isUpdate) {
				setRefreshing(false);
				searchFormData(true);
			}
		}
		if (requestCode==1002&&data!=null) {
			//关联项目返回
			String value=data.getStringExtra("value");
			String name=data.getStringExtra("name");
			tvSearchTitle.setText(name);
			searchId=value;
		}
		if (requestCode==1003&&data!=null) {
			//枚举选择返回
			String s=data.getStringExtra("data");
			try {
				// Names are joined with trailing spaces for display, and values with commas into
				// searchId; for example, picks with values x and y give searchId "x,y".
				List<MEnumDesc> orgList=JSONUtil.parseJSONString(s, new TypeReference<List<MEnumDesc>>() {});
				String name="";
				if (orgList!=null) {
					for (MEnumDesc item : orgList) {
						name=name+item.getName()+" ";
						if (searchId!=null&&!"".equals(searchId)) {
							searchId=searchId+","+item.getValue();
						}else {
							searchId=item.getValue();
						}
					}
				}
				tvSearchTitle.setText(name);
			} catch (M1Exception e) {
				sendNotifacationBroad("解析数据出错");
			}
		}
	}
	
	//选择时间返回
	@Override
	public void selectDate(String date) {
		// Writes the chosen text to whichever button opened the picker and records it, so
		// reopening that picker starts from the new value.
		currDataBtn.setText(date);
		if(currDataBtn==btnSearchStartTime){
			startTime=date;
		}else{
			endTime=date;
		}
	}		
	 /**
	  * Cached in each row's tag by SearchListAdapter.
	  */
	 public static class ViewNameHolder
	    {
		 public View v;
		 public TextView tvName;
	    }

	/**
	 * Lists the searchable fields by display name in the field-choice dialog.
	 */
	public class SearchListAdapter extends ArrayListAdapter<MFormFieldDesc> {
		public SearchListAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewNameHolder holder;
			View row=convertView;
			if (row == null) {
				row = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				holder = new ViewNameHolder();
				holder.v = row;
				// The root of the built-in simple_list_item_1 layout is a TextView, so the row
				// itself serves as the name view.
				holder.tvName = (TextView) row;

			    row.setTag(holder);
			} else {
				holder = (ViewNameHolder)row.getTag();
				// A recycled row without a usable holder is returned unchanged instead of being
				// rebound.
				if (holder == null||holder.tvName==null) {
					return row;
				}
			}

			MFormFieldDesc item = getItem(position);
			holder.tvName.setText(item.getDisplay());
			return row;
		}
	}
		
	/***********************************************共用方法***************************************************************/
	
	
	//查找表单数据
	private void searchFormData(final boolean isSearch){
		// A new search always restarts at offset 0; loading more keeps the offset that loadMore
		// set.
		if (isSearch) {
			startIndex=0;
		}
		// The server version is compared part by part as numbers. At or above "5.6.0"
		// the map-based request is used; below it the older positional call is used.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0")>=0) {
			loadMoreFormData_V5_6(isSearch);
		}else {
			// Older servers take positional arguments: form ID, template ID, sort string,
			// conditions, start offset and a page size of 20.
			Object[] loginParms = new Object[]{baseActivity,baseInfo.getFormID(),baseInfo.getFormTemplateID(),baseInfo.getSortStr(),conditions, startIndex, 20};
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class,
					"searchFormData",  null);
			// Both request paths handle results the same way: a non-null page sets the head
			// visibility for the current style, loads the rows, updates paging with size 20 and
			// tells the host that results exist.
			baseActivity.execute_asy(methodInfo, loginParms,
					new BizExecuteListener<MPageData<MNoflowFormDataItem>>(baseActivity){
						@Override
						public void sucess(MPageData<MNoflowFormDataItem> result) {
							if (result!=null) {
								if (listShowType==1) {
									mHead.setVisibility(View.GONE);
								}else {
									mHead.setVisibility(View.VISIBLE);
								}				
								loadFormData(result,isSearch);
								setPageDate(result.getTotal(), 20);
								
								if(notifaInterface!=null){
									notifaInterface.notifaMainActivity(true);
								}
							}
						}
						
						@Override
						public void onPostExecute() {
							super.onPostExecute();
							resetListState(isSearch);
						}
						
			});
		}
	}
	
	private void loadMoreFormData_V5_6(final boolean isSearch) {

		// Starts from a copy of the form's own request parameters, then adds the paging keys
		// "Number" (start offset) and "size" (20). The conditions are put last, so a condition
		// with the same key replaces an earlier entry.
		Map<String, Object> objeMap = baseInfo.getListDateRequestParams();
		
		Map<String,Object> paramMap = new HashMap<String, Object>();
		if(objeMap != null) {
			for(String itemS : objeMap.keySet()){
				paramMap.put(itemS,objeMap.get(itemS));
			}
		}
        paramMap.put("Number",startIndex);
        paramMap.put("size",20);
	
		for(String key : conditions.keySet()) {
			paramMap.put(key,conditions.get(key));
		}
		
		Object[] loginParms = new Object[]{baseActivity,paramMap};
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class,
				"loadMoreFormDataForLatestVersion",  null);
		baseActivity.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MPageData<MNoflowFormDataItem>>(baseActivity){
					@Override
					public void sucess(MPageData<MNoflowFormDataItem> result) {
						if (result!=null) {
							if (listShowType==1) {
								mHead.setVisibility(View.GONE);
							}else {
								mHead.setVisibility(View.VISIBLE);
							}				
							loadFormData(result,isSearch);
							setPageDate(result.getTotal(), 20);
							
							if(notifaInterface!=null){
								notifaInterface.notifaMainActivity(true);
							}
						}
					}
					
					@Override
					public void onPostExecute() {
						super.onPostExecute();
						resetListState(isSearch);
					}
					
		});
	}
	
	/**
	 * isFrist decides which indicator ends: the refresh indicator for a new search, the load-more
	 * indicator otherwise.
	 */
	private void resetListState(boolean isFrist){
		closeLoading();
		
		if (isFrist) {
			onRefreshComplete();
		}else {
			onLoadMoreComplete();
		}
	}
	//删除数据	
	public void transDelFormData(final MNoflowFormDataItem item){
		// Deletes a single row; its DataID must parse as a long, or Long.parseLong throws before
		// any request is made.
		List<Long> delIDList =new ArrayList<Long>();
		delIDList.add(Long.parseLong(item.getDataID()));
		Object[] loginParms = new Object[]{baseActivity,baseInfo.getFormID(),delIDList,baseInfo.getFormTemplateID()};
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class,
				"transDelFormData",  null);
		baseActivity.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MResultMessage>(baseActivity){
					@Override
					public void sucess(MResultMessage result) {
						if (result!=null) {
							// After a successful delete, the first page is reloaded and the change
							// flag is set for the close result; a null result shows nothing.
							if (result.isSuccess()) {
								baseActivity.sendNotifacationBroad(getString(R.string.common_delete_sucess));
								setRefreshing(false);
								searchFormData(true);
								isNoflowListRefresh=true;
							}else {
								baseActivity.sendNotifacationBroad(getString(R.string.common_delete_fail));
							}
						}
					}
		});
	}
	
	public void initTipData(){		
		
		// Adds one header cell per column, returning early when there is no column list or no tip
		// container; the select limit is recomputed as in onCreate.
		if (baseInfo==null||baseInfo.getColumnList()==null) {
			return ;
		}
		selectLimt=baseInfo.isMultiSelect()?100000:1;		
		if (llTipContent==null) {
			return;
		}
		
		for (MNoFlowFormColumnItem item : baseInfo.getColumnList()) {			
			TextView tvItem=createTextView(baseActivity,item.getDisplayName());
			llTipContent.addView(tvItem);			
		}
		
	}
	
	private TextView createTextView(Context context,String text){
		TextView child=new TextView(context);
		child.setSingleLine(true);
		child.setEllipsize(TextUtils.TruncateAt.END);
		child.setText(text);
		child.setTextColor(Color.parseColor("#666666"));
		child.setGravity(Gravity.CENTER);
		// Each cell is 105 by 60 dp converted to pixels, kept to a single line and cut off with an
		// ellipsis.
		child.setLayoutParams(new TableRow.LayoutParams(PxToDipUtile.dip2px(context, 105.0f), PxToDipUtile.dip2px(context, 60.0f)));
		return child;
	}
	
	private  void loadFormData(MPageData<MNoflowFormDataItem> result, boolean isFrist) {

		// A new search empties the active adapter before adding rows, while loadMore appends its
		// page after the existing rows.
		if (isFrist) {
			myAdapter.clear();
		}
		
		// A null or empty page reports no results; it clears the list only on a new search, so
		// loading more keeps the rows already loaded.
		if (result.getDataList()!=null&&result.getDataList().size()>0) {		
			myAdapter.addListData(result.getDataList());
		} else {
			baseActivity.sendNotifacationBroad(getString(R.string.common_searchResult_null));
			if (isFrist) {
				myAdapter.clear();
			}
		}
	}	
	//item点击	
	private void itemOnCilck(View view,int index){
		// Relies on each row's tag being a BusinessViewHolder that holds the row's data item.
		BusinessViewHolder holder=(BusinessViewHolder) view.getTag();
		MNoflowFormDataItem item=holder.itemDate;		
		if (showType==BusinessNoflowList2.C_iBusinessNoflowList_Type_Select) {
			if (mapSelectData==null) {
				baseActivity.sendNotifacationBroad("加载方法出错");
			}else {
				CheckBox cb = holder.cbSelect;
				// Tapping a checked row unchecks and removes it. Tapping an unchecked row in
				// single-select mode first clears any earlier pick, so with row A chosen, tapping
				// B leaves only B; in multi-select mode rows accumulate. The host then receives
				// the new count.
				if (cb.isChecked()) {
					cb.setChecked(false);
					mapSelectData.remove(Long.parseLong(item.getDataID()));					
				}else {
					if (selectLimt==1&&mapSelectData.size()>0) {
						mapSelectData.clear();
					}
					cb.setChecked(true);
					mapSelectData.put(Long.parseLong(item.getDataID()), item);
				}
				myAdapter.notifyDataSetChanged();
				if (notifaInterface!=null) {
					notifaInterface.notifaMainActivity(mapSelectData.size());
				}
			}
		}else {
			// Outside select mode, the tap is passed to BusinessOperateUtil.
			operateUtile.itemOnCilck(view,this);
		}
	}
	
	
	/***********************************************共用方法***************************************************************/
	
	
	public Map<Long,MNoflowFormDataItem> getMapSelectData() {
		return this.mapSelectData;
	}

	public void setMapSelectData(Map<Long,MNoflowFormDataItem> mapSelectData) {
		this.mapSelectData = mapSelectData;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		// The search-type label returns early; the other cases break and then reach the identity
		// checks for the action bar icons below.
		switch(v.getId()){
		case R.id.tv_flow_search_type://选择搜索类型
			if (mPopup!=null) {
				mPopup.show();
			}
			return;
		case R.id.btn_flow_search_starttime://选择时间
			currDataBtn=btnSearchStartTime;
			showDataTime();
			break;
		case R.id.btn_flow_search_endtime://选择时间
			currDataBtn=btnSearchEndTime;
			showDataTime();
			break;
		case R.id.imbtn_flow_search_search://搜索按钮
			search();
			break;
		default :
			break;
		}
			
		// Closing reports isNoflowListRefresh to the calling activity with result code 4000, then
		// finishes it.
		if (v==ivReturn) {
			FragmentActivity activity = getActivity();
			Intent intent = new Intent();
			intent.putExtra(C_sBusinessNoflow_Key, isNoflowListRefresh);
			activity.setResult(C_iBusinessNoflow_ResultCode, intent);
			activity.finish();
		}else if (v==ivChangeListStyle) {
			// changeListViewStyle flips listShowType first, so BusinessOperateUtil receives the
			// new value, and setAdapter attaches the adapter that was just made active.
			changeListViewStyle(listShowType);	
			operateUtile.setListShowType(listShowType);
			setAdapter(myAdapter);
		}
	}
	
	/**
	 * Highlights the button being edited and opens the picker at that end's current value; the
	 * host is then told through notifaMainActivity(false).
	 */
	private void showDataTime(){
		//将选择时间的弹层显示出来
		String time;
		llSearchTime.setVisibility(View.VISIBLE);
		if(currDataBtn==btnSearchStartTime){
			btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
			btnSearchEndTime.setBackgroundResource(R.drawable.bg_set_label);
			time=startTime;
		}else{
			btnSearchStartTime.setBackgroundResource(R.drawable.bg_set_label);
			btnSearchEndTime.setBackgroundResource(R.drawable.login_input);
			time=endTime;
		}
		
		if(isDataTime){
			DateAndTimePicker picker=new DateAndTimePicker();
			picker.invokePickerDialog(baseActivity, 3, time,false, this);
		}else{
			DateAndTimePicker picker=new DateAndTimePicker();
			picker.invokePickerDialog(baseActivity,2, time,false, this);
		}
		
		if(notifaInterface!=null){
			notifaInterface.notifaMainActivity(false);
		}
	}

	@Override
	public void onClick(MNoflowFormDataItem item) {
		// Row-menu clicks from the adapter are handled by BusinessOperateUtil, with this fragment
		// passed as the callback target.
		operateUtile.onMoreOper(item, this);
	}
	
	@Override
	public void onDeleteComlie() {
		// Has the same effect as a successful transDelFormData: the first page is reloaded and the
		// list is marked as changed.
		setRefreshing(false);
		searchFormData(true);
		isNoflowListRefresh=true;
	}

	/**
	 * Selects the first field without opening a picker. With exactly one field, the type label's
	 * background becomes transparent and its click is removed, so the choice dialog cannot open;
	 * with several, both are restored. A null or empty list changes nothing.
	 */
	private void initCruuFielDesc(){		
		if (listFiedDesc!=null&&listFiedDesc.size()>0) {	
			cruuFielDesc=listFiedDesc.get(0);
			tvSearchType.setText(cruuFielDesc.getDisplay());
			selectSearchType(cruuFielDesc,false);
			if (listFiedDesc.size()==1) {
				tvSearchType.getBackground().setAlpha(0);
				tvSearchType.setOnClickListener(null);
			}else {
				tvSearchType.getBackground().setAlpha(255);
				tvSearchType.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Moves the loaded rows and form info from the active adapter to the other one, so switching
	 * styles needs no reload, then swaps the field list to match the new style.
	 */
	private void changeListViewStyle(int listStyle){
		if (listStyle==1) {
			myAdapter2.clear();
			myAdapter2.setBaseInfo(myAdapter1.getBaseInfo());			
			myAdapter2.addListData(myAdapter1.getListData());
			myAdapter=myAdapter2;
			listShowType=2;
			mHead.setVisibility(View.VISIBLE);
			ivChangeListStyle.setImageResource(R.drawable.ic_bus_h_v);
			listFiedDesc=baseInfo.getSearchFieldList();
		}else {
			myAdapter1.clear();
			myAdapter1.setBaseInfo(myAdapter2.getBaseInfo());
			myAdapter1.addListData(myAdapter2.getListData());
			myAdapter=myAdapter1;
			
			listShowType=1;
			mHead.setVisibility(View.GONE);
			ivChangeListStyle.setImageResource(R.drawable.ic_bus_v_h);			
			listFiedDesc=baseInfo.getMobileSearchFieldList();
		}
		// The choice dialog's list is refreshed, and the first field of the new list becomes
		// active, which also resets the search bar.
		listAdapter.clear();
		listAdapter.addListData(listFiedDesc);
		listAdapter.notifyDataSetChanged();
		
		//连带操作
		initCruuFielDesc();
	}
			
}
