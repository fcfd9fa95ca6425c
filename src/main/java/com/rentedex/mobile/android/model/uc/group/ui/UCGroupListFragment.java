/*
 * Shows the group list screen inside its host activity. A page controller drives a view pager, a
 * tab row switches its pages, and the action bar holds return, search and create buttons. Search
 * mode reveals a search layout and filters the controller's full group list by name. Leaving
 * search restores the bar. Tapping a group row starts the chat activity with group-chat parameters
 * and finishes the host. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * refreshes the displayed page when a group is added or destroyed.
 */
package com.rentedex.mobile.android.model.uc.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity.M1ActionBar;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter.IOnDrawViewEx;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.publicinfo.view.PublicinfoViewPager;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.group.view.UCGroupPageControler;
import com.rentedex.mobile.android.model.uc.group.view.UCGroupSearchLayout;
import com.rentedex.mobile.android.model.uc.group.view.UCGroupSearchLayout.OnUCGroupSearchListener;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *    描述 : 群组列表
 * </pre>
 */
public class UCGroupListFragment extends BaseFragment implements OnClickListener {
	/**
	 * Action the receiver listens for, along with the destroy-group action; either one triggers a
	 * page refresh.
	 */
	public final static String ADD_GROUP_ACTION_NAME = "com.rentedex.mobile.android.ADD_GROUP";
	/**
	 * Page indexes handed to controler.setDisplayedPage, one per tab view id in onClick.
	 */
	public static final int C_iGROUP_COMMUNICATE = 0;
	public static final int C_iGROUP_SYSTEM = 1;
	public static final int C_iGROUP_PROJECT = 2;

	private View rootView;
	private MOrgMember member;
	private FillListView<GroupInfo> fill;
	/**
	 * True while search mode is shown; the return button reads it to choose between leaving search
	 * and finishing the host activity.
	 */
	private boolean isSearchFlag;
	private TextView tvCommunicate, tvSystem, tvCollaborate;
	private UCGroupPageControler controler;
	private PublicinfoViewPager mViewPager;
	private UCGroupSearchLayout searchLayout;
	/**
	 * Read from the host intent's "UC_JID" extra; when it is empty, tapping a group row does
	 * nothing.
	 */
	private String myJid;
	private UCGroupListActivity activity;

	protected M1ActionBar m1Bar;
	protected ImageView ivReturn, ivSearch;
	protected Button btnCreate;
	private TabLayout tabLayout;
	private LinearLayout groupListLayout;
	private BroadcastReceiver mGroupHandlerReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver checks controler for null because a broadcast can arrive before
		// onCreateView has built it in initView.
		mGroupHandlerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (controler != null) {
					controler.reFreshInitDisplayedPage();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ADD_GROUP_ACTION_NAME);
		filter.addAction("com.rentedex.mobile.android.DESTORY_GROUP");
		// Registered on the host activity, so onDestroy unregisters it from that same activity.
		getActivity().registerReceiver(mGroupHandlerReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id is looked up by name through the host activity and inflated without a
		// parent.
		rootView  = inflater.inflate(((BaseActivity) getActivity()).getLayoutId("uc_fragment_group_list"), null);
		searchLayout = (UCGroupSearchLayout) rootView
				.findViewById(R.id.cl_search);
		groupListLayout = (LinearLayout) rootView.findViewById(R.id.ll_uc_group_list);
		activity = (UCGroupListActivity) getActivity();
		myJid = activity.getIntent().getStringExtra("UC_JID");
		
		AppContext app = (AppContext) getActivity().getApplication();
		// May be null; both the create handler and the row click handler check for that.
		member = app.getCurrMember();
			
		// Order matters: showM1Bar creates the buttons that setSearchAndBackEvent attaches
		// listeners to, and initView creates controler and sets myJid's consumer before any click
		// can reach them.
		showM1Bar();
		initView();
		setSearchAndBackEvent();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGroupHandlerReceiver != null) {
			getActivity().unregisterReceiver(mGroupHandlerReceiver);
		}
		// Closes the controller only if initView ran and created it.
		if (controler != null) {
			controler.close();
		}
	}

	/**
	 * Clears the host's shared action bar, sets the title and adds the buttons; the fields keep
	 * them so search mode can hide and restore them.
	 */
	private void showM1Bar() {
		m1Bar=((ActionBarBaseActivity) getActivity()).getM1Bar();
		m1Bar.showNavigation(false);
		m1Bar.cleanRight();
		m1Bar.cleanLeftView();
		m1Bar.setHeadTextViewContent(getActivity().getString(
				R.string.uc_choose_group));
		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivSearch = m1Bar.addRightButton(R.drawable.btn_search_selector);
		btnCreate =m1Bar.addRightButton(getString(R.string.uc_create_group));
		
		btnCreate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the current member at click time; with no member, the node list passed on
				// is empty rather than null.
				AppContext app = (AppContext) getActivity().getApplication();
				MOrgMember member = app.getCurrMember();
				MListNode mlNodes = new MListNode();
				List<NodeEntity> nodeList = new ArrayList<NodeEntity>();
				NodeEntity node = new NodeEntity();
				if (member != null) {
					node.setId(member.getOrgID());
					node.setName(member.getOrgName());
					node.setIcon(member.getIcon());
					nodeList.add(node);
				}
				mlNodes.setNodeList(nodeList);
				// Passes this fragment, the JID and a node list holding at most the member's own
				// organization.
				UCJumpUtils.getInstance().jumpToCreateGroup(UCGroupListFragment.this, myJid, mlNodes);
				
			}
		});
	}

	/**
	 * 注册搜索点击事件
	 */
	private void setSearchAndBackEvent() {
		// Creates the list filler only once, over the search layout's refresh list, so repeated
		// calls reuse it.
		if (fill == null) {
			fill = new FillListView<GroupInfo>(getActivity(),
					searchLayout.getRefreshListLayout());
		}

		// Each row shows the group name and gets its click handler from setModelItemOnclick with
		// the same item.
		fill.setListViewAdapter(R.layout.uc_view_group_list_item,
				new IOnDrawViewEx<GroupInfo>() {
					@Override
					public void OnDrawViewEx(Context aContext,
							GroupInfo groupInfo, ViewGropMap view, int aIndex) {
						TextView tvGroupName = (TextView) view
								.getView(R.id.tv_group_name);
						tvGroupName.setText(groupInfo.getGroupName());
						setModelItemOnclick(groupInfo, view, aIndex);
					}
				});
		// 搜索点击事件
		ivSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Enters search mode: the title changes, return becomes a close icon, and search
				// and create are hidden until return is pressed.
				isSearchFlag = true;
				m1Bar.setHeadTextViewContent(getResources().getString(
						R.string.uc_search_group));
				ivReturn.setVisibility(View.VISIBLE);
				ivReturn.setImageResource(R.drawable.ic_banner_close);
				ivSearch.setVisibility(View.GONE);
				btnCreate.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				// The listener receives the typed keyword and filters the controller's full group
				// list, not only the page currently shown.
				searchLayout.setSearchLayout(new OnUCGroupSearchListener() {
							public void success(String keyWord) {
								List<GroupInfo> sourceList = controler
										.getAllGroupInfoList();
								// For example, groups "Sales", "Sales East" and "Dev" with keyword
								// "Sales" give two results, so the total is set to 2.
								List<GroupInfo> resultList =  filterGroupInfoList(sourceList,keyWord);
								MPageData<GroupInfo> result = new MPageData<GroupInfo>();
								result.setDataList(resultList);
								result.setTotal(resultList.size());
								// Replaces any earlier results, so each search shows only its own
								// matches.
								fill.clearAfterSetListViewContent(result);
							};
						});
			}
		});

		// 返回事件
		ivReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In search mode, return restores the group list and bar; otherwise it closes the
				// host activity.
				if (isSearchFlag) {
					hideSoftInput(searchLayout.getEditText());
					searchLayout.setVisibility(View.GONE);
					groupListLayout.setVisibility(View.VISIBLE);
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.uc_choose_group));
					ivReturn.setImageResource(R.drawable.ic_banner_return);
					ivSearch.setVisibility(View.VISIBLE);
					btnCreate.setVisibility(View.VISIBLE);
					// 回到分组列表需隐藏搜索列表
					searchLayout.setVisibility(View.GONE);
					searchLayout.getRefreshListLayout().setVisibility(View.GONE);
					isSearchFlag = false;
				} else {
					getActivity().finish();
				}
			}
		});
	}

/**
 * 循环遍历groupInfoList，对名称进行匹配
 */
	private List<GroupInfo> filterGroupInfoList(List<GroupInfo> sourceList,
			String condition) {
		// Matching is a case-sensitive substring test. Groups with a null or empty name are
		// skipped. An empty keyword matches every named group, and a null keyword would throw in
		// contains. Source order is kept.
		List<GroupInfo> resultList = new ArrayList<GroupInfo>();
		Iterator<GroupInfo> iterator = sourceList.iterator();
		while (iterator.hasNext()) {
			GroupInfo groupInfo = iterator.next();
			String groupName = groupInfo.getGroupName();
			if (!TextUtils.isEmpty(groupName)) {
				if (groupName.contains(condition)) {
					resultList.add(groupInfo);
				}
			}
		}
		return resultList;
	}

	/**
	 * Binds the row's "rl" view to open a group chat for the given item; aIndex is not used.
	 */
	private void setModelItemOnclick(final GroupInfo groupInfo, ViewGropMap view,
			final int aIndex) {
		view.getView(R.id.rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					
				// Needs both a JID and a current member; without either, the click is ignored.
				if (!TextUtils.isEmpty(myJid) && null != member) {
					Intent intent = new Intent(activity, UCChatActivity.class);
					Bundle extras = new Bundle();
					// Concatenation with an empty string turns the organization id into its text
					// form, e.g. 42 becomes "42".
					String memberId = member.getOrgID() + "";
					String myName = member.getOrgName();
					String chatType = "groupchat";
					String chatTo = groupInfo.getGroupJid();
					// The sender display name is passed empty; only the group name is set as the
					// chat target name.
					String fromName = "";
					String chatToName = groupInfo.getGroupName();
					UcChatParam param = new UcChatParam(myJid, chatTo, myName,
							fromName, chatToName, chatType, memberId);
					extras.putParcelable("UC_CHAT", param);
					intent.putExtras(extras);
					// Sets the push-left animation resources through AnimCommon before the chat
					// activity starts.
					AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
					// 进入聊天室置空
					UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(activity, chatTo);
					getActivity().startActivity(intent);
					// Finishing the host removes the list from the back stack, so back from the
					// chat does not return here.
					getActivity().finish();
				}
			}
		});
	}

	private void initView() {
		mViewPager = (PublicinfoViewPager) rootView
				.findViewById(R.id.vp_uc_group_list);
		// The controller gets the pager, this fragment and the JID; showAdapterView then fills the
		// pager.
		controler = new UCGroupPageControler((BaseActivity) getActivity(),
				this, mViewPager, myJid);
		controler.showAdapterView();

		tvCommunicate = (TextView) rootView
				.findViewById(R.id.tv_group_communicate);
		tvSystem = (TextView) rootView.findViewById(R.id.tv_group_system);
		tvCollaborate = (TextView) rootView.findViewById(R.id.tv_group_project);
		tvCommunicate.setOnClickListener(this);
		tvSystem.setOnClickListener(this);
		tvCollaborate.setOnClickListener(this);

		tabLayout = (TabLayout) rootView.findViewById(R.id.tl_group_tab);
		// The communicate tab is shown pressed initially, matching page index 0.
		tabLayout.setDefautPress(R.id.tv_group_communicate);

		// Versions are compared part by part as numbers; any version
		// at or above "6.0.0" hides the tab row, leaving only the pager.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
			tabLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to page constants; any other id leaves the page unchanged but is still
		// passed to setDefautPress.
		switch (v.getId()) {
		case R.id.tv_group_communicate: {
			controler.setDisplayedPage(C_iGROUP_COMMUNICATE);
			break;
		}
		case R.id.tv_group_system: {
			controler.setDisplayedPage(C_iGROUP_SYSTEM);
			break;
		}
		case R.id.tv_group_project: {
			controler.setDisplayedPage(C_iGROUP_PROJECT);
			break;
		}
		default:
			break;
		}
		tabLayout.setDefautPress(v.getId());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either condition alone finishes the host activity: result code 1000, or the add-group
		// request code.
		if(resultCode == 1000||requestCode==UCAddGroupFragment.ADD_GROUP_INFO_RESULT_CODE){
			getActivity().finish();
		}
	}
	/**
	 * 收起键盘
	 */
	private void hideSoftInput(EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active and the field exists; HIDE_NOT_ALWAYS leaves
		// a keyboard the user forced open.
		if (inputManager.isActive() && editText != null) {
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
