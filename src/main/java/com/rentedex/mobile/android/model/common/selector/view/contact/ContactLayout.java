/*
 * Hosts a contact selector: a unit-choosing bar, a search box inside a ViewFlipper, and a paging
 * view whose seven pages are list views for offline contacts, two-level lists, search results,
 * departments, others, branches and recent contacts. initLayout must run first. It fixes the
 * selector type and, when no unit is chosen yet, fetches the current member's account before
 * filling a page. setContentBySelectorType maps the type and unit to a page and loads it, and the
 * bar's unit popup, setSelectCompany and setBackEvent all route through it. The list views report
 * back through the title and can-back callbacks, which update the bar.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.selector.offline.utile.OffContactUtile;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.selector.view.popwindow.ShowPopWindow;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.publicinfo.view.PublicinfoViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Description: 包括组件 1.选人控件bar 2.viewpageAdapter 3.搜索框
 */
public class ContactLayout extends FrameLayout implements
		TwoListView.OnIsCanBackListener, TwoListView.OnSetSelectCompanyBarTitleListener {

	public static final int C_sSelector_OffOrg = 0;
	public static final int C_sSelector_OffPerson = 1;

	private ViewFlipper vf;
	private EditText et;
	private boolean isSetWatch;
	private View v;
	private SelectCompanyBar selectBar;
	private PublicinfoViewPager viewPager;
	private LastestListView lastestListView;
	private TwoListView twoListView;
	private SearchListView searchList;
	private DepartmentListView depListView;
	private OthersListView othersListView;
	private FenZhiListView fenzhiListView;
	private OffContactListView offListView;

	/**
	 * ID of the unit that pages and searches use. 0 means unset, and initLayout then takes the
	 * member's account ID. It is overwritten with the ID of each unit shown.
	 */
	private long cuurentAccountID;

	/**
	 * Last chosen unit. initLayout reuses it instead of fetching, and setBackEvent reloads it when
	 * leaving search in offline state.
	 */
	private MChooseOrg currentMChooseOrg;

	/**
	 * Selector type given to initLayout. It drives page choice, back-button handling and the title
	 * format.
	 */
	private int currentType;
	
	//是否使用离线状态
	private int offState;

	/**
	 * Callback run just before a search starts from the search box.
	 */
	public static interface OnSearchListener {
		public void onSearch();
	}

	public ContactLayout(Context context) {
		this(context, null);
	}

	public ContactLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflated without a parent, then added with -1, -1 (MATCH_PARENT) so it fills this frame.
		v = LayoutInflater.from(context).inflate(
				R.layout.view_selector_contact, null);

		addView(v, -1, -1);

		selectBar = (SelectCompanyBar) v.findViewById(R.id.scb_selector_bar);
		vf = (ViewFlipper) v.findViewById(R.id.vf_selector_bar);
		viewPager = (PublicinfoViewPager) v
				.findViewById(R.id.pvp_selector_contact);

		// Insertion order fixes the page indexes used below: 0 offline, 1 two-level, 2 search, 3
		// departments, 4 others, 5 branches, 6 recent. Reordering breaks every setCurrentItem
		// call.
		List<View> listView = new ArrayList<View>();

		lastestListView = new LastestListView(context);
		twoListView = new TwoListView(context);
		searchList = new SearchListView(context);
		depListView = new DepartmentListView(context);
		othersListView = new OthersListView(context);
		fenzhiListView = new FenZhiListView(context);
		offListView = new OffContactListView(context);

		listView.add(offListView);
		listView.add(twoListView);

		listView.add(searchList);
		listView.add(depListView);
		listView.add(othersListView);
		listView.add(fenzhiListView);
		listView.add(lastestListView);

		ViewPageAdapter adapter = new ViewPageAdapter(listView);

		viewPager.setAdapter(adapter);

		// Listeners are wired here, after every list view exists, because they register this
		// layout on those views.
		setSelectBarListener();
	}

	/**
	 *	设置数据的入口
	 * @param type
	 */
	public void initLayout(int type) {
		// Stored before the asynchronous fetch so that bar and back callbacks already see the
		// type.
		currentType = type;
		BaseActivity activity = (BaseActivity) getContext();
		final MOrgMember me = ((M1ApplicationContext) activity
				.getApplication()).getCurrMember();
		// Keeps a unit ID chosen earlier when initLayout is called again.
		if (cuurentAccountID == 0)
			cuurentAccountID = me.getAccount().getOrgID();
		
		//默认选择本单位的信息
		boolean is = false;

		//selectBar的第一单位项
		selectBar.initPopIndex(cuurentAccountID);
		if (is && !CUtils.getIsContact(getContext())) {
			selectBar
					.setConterTitle(getResources().getString(
							R.string.contact_lastest));
			viewPager.setCurrentItem(6);
			lastestListView.setContent();
		} else {
			// A previously chosen unit is shown directly, with no network request.
			if(currentMChooseOrg != null){
				setSearchVisiableForPrivate(currentMChooseOrg.getOrgUnit().getUnitID());
				setContentBySelectorType(type,currentMChooseOrg);
			}else{
				final MChooseOrg org = new MChooseOrg();
				final MChooseUnit unit = new MChooseUnit();
				unit.setUnitID(me.getAccount().getOrgID());
				unit.setName(me.getAccount().getOrgName());
				// Fetches the member's own account. Only a non-null result builds the unit with
				// its total and access flag, caches it as currentMChooseOrg and fills a page, so a
				// null result leaves the pages unchanged.
				ContactRequestToView.getAccountByID(me.getAccount().getOrgID(),
						getContext(), new BizExecuteListener<MOrgAccount>(getContext()){

					@Override
					public void sucess(MOrgAccount result) {
						if(result != null){
							unit.setAmount(result.getTotal());
							unit.setAccessable(result.isAccessable());
							org.setAccountID(me.getAccount().getOrgID());
							org.setAccountShortName(me.getAccount().getOrgName());
							org.setType(1);
							org.setOrgUnit(unit);
							currentMChooseOrg = org;
							setContentBySelectorType(type,org);
						}
					}

				 });

			}
		}
	}

	/**
	 * Builds a level-0 unit with the private address book name and ID -1001016L, the ID that page
	 * selection and search test for. It shows that unit with type 0, so the two-level page opens
	 * with the private flag set.
	 */
	public void jumpToPrivateContact(){
		MChooseOrg org = new MChooseOrg();
		MChooseUnit unit = new MChooseUnit();
		unit.setLevel(0);
		unit.setName(v.getResources().getString(R.string.AddressBook_Private));
		unit.setUnitID(-1001016L);
		org.setOrgUnit(unit);
		setSearchVisiableForPrivate(org.getOrgUnit().getUnitID());
		setContentBySelectorType(0,org);
	}

	/**
	 *
	 * 	切换大的组件类型，只有私有和外部人员使用同一个方法，其他的组件需要格式化右边的内容
	 * 	设置ViewPager的内容，需要判断是否离线的标志
	 * @param type
	 * 		selector类型
	 * @param org
	 * 		selector单位Vo
	 */
	private void setContentBySelectorType(int type, MChooseOrg org) {
		CMPLog.i("contact", "type: " + type + " name: " + org.getOrgUnit().getName());
		//切换菜单是要将返回按钮隐藏
		selectBar.setBackViewVisiable(View.GONE);
		// Records the shown unit's ID for later searches and the offline check in type 10.
		if(org != null) cuurentAccountID = org.getOrgUnit().getUnitID();
		// Example: type 2 with unit X moves to page 4, loads othersListView with X's ID and type
		// 2, and hides the search flipper. Types 0, 5, 7, 8, 9, 11 and 12 share the two-level
		// page.
		switch (type) {
		case 1:
			if(viewPager.getCurrentItem() != 3)
				viewPager.setCurrentItem(3);
			depListView.setContent(org);
			break;
		case 0:
		case 5:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
			vf.setVisibility(View.VISIBLE);
			// A unit with this ID shows the recent page 6 instead of the two-level list.
			if(org.getOrgUnit().getUnitID() == -1001028L){
				viewPager.setCurrentItem(6);
				lastestListView.setContent();
				break;
			}
			CMPLog.i("contact", "current: " + viewPager.getCurrentItem());
			if(viewPager.getCurrentItem() != 1)
				viewPager.setCurrentItem(1);
			if(org.getOrgUnit().getUnitID() == -1001016L){ //私有平铺
				twoListView.setTwoListViewContentByAccountID(org,true);
			}else{
				twoListView.setTwoListViewContentByAccountID(org,false);
			}
			break;
		case 2:
		case 3:
		case 4:
			if(viewPager.getCurrentItem() != 4)
				viewPager.setCurrentItem(4);
			selectBar.setConterTitle(org.getOrgUnit().getName(),0);
			othersListView.setContent(cuurentAccountID,type);
			if(type == 2 || type == 6){
				vf.setVisibility(View.GONE);
			}
			break;
		case 6:
			if(viewPager.getCurrentItem() != 5)
				viewPager.setCurrentItem(5);
			selectBar.setConterTitle(org.getOrgUnit().getName(),0);
			fenzhiListView.setContent(type);
			vf.setVisibility(View.GONE);
			break;
		// In type 10 a private unit always uses the two-level page. Otherwise
		// OffContactUtile.getIsUseOff on the unit ID chooses between offline page 0 and online
		// page 1.
		case 10:
			if(org.getOrgUnit().getUnitID() == -1001016L){
				if(viewPager.getCurrentItem() != 1)
					viewPager.setCurrentItem(1);
				twoListView.setTwoListViewContentByAccountID(org,true);
			}else{
				CMPLog.i("contact", "current: " + viewPager.getCurrentItem());
				if(!OffContactUtile.getIsUseOff(cuurentAccountID)){
					CMPLog.i("contact", "here null");
					// The search flipper is made visible only when switching onto page 1; when
					// already there, only the list is reloaded.
					if(viewPager.getCurrentItem() != 1){
						vf.setVisibility(View.VISIBLE);
						viewPager.setCurrentItem(1);
						if(org.getOrgUnit().getUnitID() == -1001016L){ //私有平铺
							twoListView.setTwoListViewContentByAccountID(org,true);
						}else{
							twoListView.setTwoListViewContentByAccountID(org,false);
						}
					}else{
						if(org.getOrgUnit().getUnitID() == -1001016L){ //私有平铺
							twoListView.setTwoListViewContentByAccountID(org,true);
						}else{
							twoListView.setTwoListViewContentByAccountID(org,false);
						}
					}
				}else{
					if(viewPager.getCurrentItem() != 0)
						viewPager.setCurrentItem(0);
					CMPLog.i("contact", "here not null");
					// The offline list is keyed by the org's account ID together with the unit.
					offListView.setContent(org.getAccountID(),org.getOrgUnit());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 *	设置选择组bar的监听
	 *		1.切换单位的点击
	 *		2.返回按钮的点击事件
	 *	    3.设置titletextview点击的回调
	 */
	private void setSelectBarListener() {
		selectBar
				.setOnSelectUnitListener(new ShowPopWindow.OnSelectUnitListener() {

					// Handles a unit picked in the bar popup: updates the right bar button, loads
					// the page for the current type, then remembers the unit.
					@Override
					public void onSelectUnit(
							MChooseOrg org) {
						setSearchVisiableForPrivate(org.getOrgUnit().getUnitID());
						setContentBySelectorType(currentType, org);
						currentMChooseOrg = org;
					}
				});

		// Two-level types step back the right list. Type 10 depends on which page is showing, and
		// every other type steps back the department list.
		selectBar.setOnBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentType) {
				case 0:
				case 5:
				case 7:
				case 8:
				case 9:
				case 11:
				case 12:
					twoListView.setRightListViewBack();
					break;
				case 10:
					if(viewPager.getCurrentItem() == 1){
						twoListView.setRightListViewBack();
					}else{
						depListView.setContentBack();
					}
					break;
				default:
					depListView.setContentBack();
					break;
				}
			}
		});

		// Both hierarchical lists report can-back and title events here. The offline list reports
		// titles only.
		twoListView.setOnIsCanBackListener(this);
		depListView.setOnIsCanBackListener(this);
		twoListView.setOnSetSelectCompanyBarTitleListener(this);
		depListView.setOnSetSelectCompanyBarTitleListener(this);
		offListView.setOnSetSelectCompanyBarTitleListener(this);
	}

	/**
	 * Passes the same listener to six list views; the offline list is not given it.
	 */
	public void setOnAddDeleteNodeListener(OnAddDeleteNodeListener l) {
		twoListView.setOnAddDeleteNodeListener((l));
		lastestListView.setOnAddDeleteNodeListener(l);
		searchList.setOnAddDeleteNodeListener(l);
		depListView.setOnAddDeleteNodeListener(l);
		othersListView.setOnAddDeleteNodeListener(l);
		fenzhiListView.setOnAddDeleteNodeListener(l);
	}

	/**
	 * Builds a new array of the six list views on each call; the offline list is not included.
	 */
	public Observer[] getObservers() {
		Observer[] os = { twoListView, lastestListView, searchList,depListView, othersListView, fenzhiListView};
		return os;
	}

	/**
	 * Shows the bar's back button only while the list reports that it can go up a level.
	 */
	@Override
	public void onCanBack(boolean isCan) {
		if (isCan) {
			selectBar.setBackViewVisiable(View.VISIBLE);
		} else {
			selectBar.setBackViewVisiable(View.GONE);
		}
	}


	/**
	 *
	 * 由于两级列表的内容和级联式内容不一样，这地方还是改了
	 * 1.接口回调title
	 */
	@Override
	public void setTitle(MChooseUnit unit) {
		// Null clears the title. offState is checked before the type, so in offline state 1 even
		// type 1 shows the count. Otherwise type 1 shows the name alone and other types show name
		// and count.
		if(unit == null){
			selectBar.setConterTitle("", 0);
		}else if(offState == 1){
			selectBar.setConterTitle(unit.getName(),unit.getAmount());
		}else if(currentType == 1){
			selectBar.setConterTitle(unit.getName());
		}else{
			selectBar.setConterTitle(unit.getName(),unit.getAmount());
		}
	}

	/**
	 * et is assigned only in setSearchLayout, so that must be called first.
	 */
	public void setEditTextHint(String text) {

		et.setHint(text);
	}

	/**
	 * Shows the flipper's search child and clears the text. Key and click listeners are replaced
	 * on each call, while the text watcher is added only once.
	 */
	public void setSearchLayout(final OnSearchListener listener) {
		if(!vf.isShown()){
			vf.setVisibility(View.VISIBLE);
		}
		// Overlay over the pages. Setting even an empty click listener makes it clickable, so it
		// absorbs taps meant for the lists beneath.
		final View black = v.findViewById(R.id.v_selector_searchblack);
		et = (EditText) v.findViewById(R.id.et_selector_search);
		ImageButton ib = (ImageButton) v.findViewById(R.id.imbtn_selector_search);
		// The server version is compared to "5.6.0" part by part as numbers. Versions
		// below it show the search button and search on Enter or tap. Versions at or
		// after it use search history and search as the text changes.
		if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0){
			if(!ib.isShown()) ib.setVisibility(View.VISIBLE);
		}
		LayoutUtils.setInputMethodManager(ib, true);
		//搜索历史
		vf.setDisplayedChild(1);
		// On newer servers with saved history the search page 2 shows the history. Otherwise the
		// overlay covers the pages.
		if(SearchListView.getSearchHistory(v.getContext()) != null && HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0){
			viewPager.setCurrentItem(2);
		}else{
			black.setVisibility(View.VISIBLE);
		}
		et.setText("");
		searchList.setETSearch(et);
		if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0) searchList.initHistoryListView(cuurentAccountID);
		black.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// addTextChangedListener adds watchers instead of replacing them, so the flag stops
		// duplicates. The single watcher keeps the listener and overlay from the first call.
		if (!isSetWatch) {

			isSetWatch = true;

			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Emptied text on newer servers reloads the history, showing the overlay when
					// none is saved. The button background switches to its pressed drawable.
					if ("".equals(s.toString())) {
						if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0){
							//显示搜索历史记录
							if(SearchListView.getSearchHistory(v.getContext()) == null){
								black.setVisibility(View.VISIBLE);
							}
							searchList.initHistoryListView(cuurentAccountID);
						}
						ib.setBackgroundResource(R.drawable.btn_all_pressdown);
					} else {
						// matches tests the whole text, so only input that is exactly one of these
						// symbols is skipped. Longer text containing them still searches.
						String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]"; 
			            if(!s.toString().matches(regEx)){
			            	// On older servers typing only updates the button; searching waits for
			            	// Enter or a tap.
			            	if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0){
								searchList.searchOff(cuurentAccountID, s.toString());
								if (listener != null)
									listener.onSearch();
								black.setVisibility(View.GONE);
								viewPager.setCurrentItem(2);
							}
			            	ib.setBackgroundResource(R.drawable.btn_all_default);
			            }
						
					}
				}
			});
		}

		

		// Search and Enter keys are always consumed, even when nothing is searched. A search runs
		// only for non-empty text on older servers.
		et.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == KeyEvent.KEYCODE_ENTER) {
					flag = true;
					if (!et.getText().toString().equals("") && HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0) {
						CMPLog.i("sousuo");
						if (listener != null)
							listener.onSearch();
						LayoutUtils.setInputMethodManager(vf, false);
						black.setVisibility(View.GONE);
						viewPager.setCurrentItem(2);
						// The private unit ID searches teams; any other ID searches within that
						// account.
						if(cuurentAccountID == -1001016L){
							searchList.searchTeam(et.getText().toString());
						}else{
							searchList
								.search(cuurentAccountID,
										et.getText().toString());
						}
					}
				}
				return flag;
			}
		});

		// A tap searches non-empty text without checking the server version.
		ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!et.getText().toString().equals("")) {
					if (listener != null)
						listener.onSearch();
					LayoutUtils.setInputMethodManager(vf, false);
					black.setVisibility(View.GONE);
					viewPager.setCurrentItem(2);
					if(cuurentAccountID == -1001016L){
						searchList.searchTeam(et.getText().toString());
					}else{
						searchList.search(cuurentAccountID,
								et.getText().toString());
					}
				}
			}
		});
	}

	/**
	 * While the search child is shown, back leaves search and restores a page: recent when the
	 * title is the recent label, the offline list when offState is 1 and the account uses offline
	 * data, else page 1. Otherwise it exits, at once when size is 0, or after a confirm dialog
	 * whose positive button finishes the activity.
	 */
	public void setBackEvent(int size) {
		LayoutUtils.setInputMethodManager(vf, false);
		v.findViewById(R.id.v_selector_searchblack).setVisibility(View.INVISIBLE);
		if (vf.getDisplayedChild() == 1) {
			vf.setDisplayedChild(0);
			String contentTitle = selectBar.getContentTitle();
			if (contentTitle != null && contentTitle.equals(getResources().getString(R.string.contact_lastest))) {
				viewPager.setCurrentItem(6);
			}else if (offState == 1 && OffContactUtile.getIsUseOff(currentMChooseOrg.getAccountID())) {
				setSearchVisiableForPrivate(currentMChooseOrg.getOrgUnit().getUnitID());
				setContentBySelectorType(currentType,currentMChooseOrg);
				// Set after the reload, since setContentBySelectorType can move to page 1 for
				// types other than 10.
				viewPager.setCurrentItem(0);
			}else{
				viewPager.setCurrentItem(1);
			}
		} else {
			if (size == 0) {
				((Activity) getContext()).finish();
			} else {
				ShowDifferentTypeDialog.createDialogByType(
						(BaseActivity) getContext(),
						ShowDifferentTypeDialog.C_iDialogType_Confirm,
						getContext().getString(R.string.AddressBook_Ti),
						getContext().getString(R.string.Org_Giveup_Choose),
						new ShowDifferentTypeDialog.DialogCallBack() {
							@Override
							public void dialogToDo(int whichButton) {
								if (whichButton == DialogInterface.BUTTON_POSITIVE) {
									((Activity) getContext()).finish();
								}
							}
						});
			}
		}
	}

	/**
	 * Controls the first child of the action bar's right content. It is visible only for
	 * non-private units when CUtils.getType returns 0, 5, 7, 8, 9, 11 or 12. INVISIBLE keeps its
	 * space in the bar.
	 */
	private void setSearchVisiableForPrivate(long id) {
		//根据是不是私有来设置actionbar右侧按钮的显示
		ActionBarBaseActivity activity = (ActionBarBaseActivity) getContext();
		final View iv = ((ViewGroup)activity.getM1Bar().getRightContent()).getChildAt(0);
		if(id != -1001016L){ //非私有
			if(CUtils.getType(getContext()) == 0
					 || CUtils.getType(getContext()) == 5
					 || CUtils.getType(getContext()) == 8
					 || CUtils.getType(getContext()) == 7
					 || CUtils.getType(getContext()) == 9
					 || CUtils.getType(getContext()) == 11
					 || CUtils.getType(getContext()) == 12){//普通联系人是可以切换的
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
			}
		}else{
			iv.setVisibility(View.INVISIBLE);
		}
	}

	//处理禁用的节点
	public <T>void addCannotEditNode(NodeEntity entity) {
		// The same entity object goes to both lists after its edit flag is set, so both see the
		// change.
		entity.setCanEdit(10101L);
		if(null != twoListView)twoListView.addCannotEditNode(entity);
		if(null != searchList)searchList.addCannotEditNode(entity);
	}

	/**
	 * setTitle and setBackEvent treat 1 as the offline state.
	 */
	public void setOffState(int state) {
		offState = state;
	}

	/**
	 * Starts OffContactService with the unit ID as the first account, then follows the
	 * popup-selection steps. It also resets the popup index and sets the title from the unit.
	 */
	public void setSelectCompany(MChooseOrg org) {
	    
	    Intent intent = new Intent(getContext(),OffContactService.class);
        intent.putExtra(OffContactService.C_sOffContact_FirstAccount, org.getOrgUnit().getUnitID());
        getContext().startService(intent);
	    
        setSearchVisiableForPrivate(org.getOrgUnit().getUnitID());
        setContentBySelectorType(currentType,org);
        currentMChooseOrg = org;
        selectBar.initPopIndex(org.getOrgUnit().getUnitID());
        setTitle(org.getOrgUnit());
	}
	
}
