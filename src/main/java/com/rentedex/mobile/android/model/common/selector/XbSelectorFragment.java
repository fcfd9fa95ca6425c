/*
 * Lets the user pick exactly one person for a 批注 step and returns that choice to the hosting
 * activity. On every resume, init reads these intent extras as JSON: the permissions, the current
 * permission, the member lists for each permission and an optional extra member. initLayout then
 * builds one XbListView per permission, but only on the first pass or after returning from the
 * More picker. Row clicks add or drop SelectObj entries in selectObj, while the More row opens
 * SelectorActivity, whose reply arrives in onActivityResult. Both the sure button and that reply
 * end in setResult, which serializes the chosen nodes plus the permission of selectObj's first
 * entry, sets result code 104 and finishes the activity.
 */
package com.rentedex.mobile.android.model.common.selector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.menu.view.XbListView;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class XbSelectorFragment extends BaseFragment implements View.OnClickListener {
	private View v;
	private ActionBarBaseActivity.M1ActionBar bar;
	private Button ibtnSure;
	private LinearLayout llHideviewContent;// 显示选人控件的容器
	private List<MNodePermission> xbPermissions;// 能显示出的批注
	private MNodePermission currPermiss;
	private Map<String, List<MOrgMember>> xbMembers;// 各批注对应的人员
    private TArrayListAdapter<MOrgMember> moduleAdapter;
    /**
     * Holds only the More row and is shared by every permission whose member list is missing or
     * empty.
     */
    private List<MOrgMember> sampleXbMembers = new ArrayList<MOrgMember>();// 还没操作过的批注人员组
    private List<SelectObj> selectObj = new ArrayList<SelectObj>();// 记录操作完成的结果
    /**
     * Only the first permission's list view carries this checkbox, and both row clicks and the
     * sure button check its state.
     */
    private CheckBox cbXb;// 确定是否批注
    private XbListView xbListView;
    private SelectObj currentSelectObj;
    /**
     * Set by a click on More; the next initLayout clears the rows and selectObj and rebuilds them.
     */
    private boolean isClikMoreButtonBack = false; //判断从More回来的
    private boolean isFirstJoinFragment = true; //是否是首次加载Fragment
    private MOrgMember xbBackMember; //批注中传阅人
    /**
     * Result intent keys: DATA carries the MListNode JSON and PERMISSON the permission JSON, while
     * NO_CHECK_XB is both key and value when 批注 is unchecked.
     */
    public static final String NO_CHECK_XB = "NO_CHECK_XB";
    public static final String DATA = "DATA";
    public static final String PERMISSON = "DAPERMISSONTA";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_xb_selector, null);
		// The hosting activity must be an ActionBarBaseActivity, or this cast throws.
		bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		bar.cleanAllView();
		bar.showNavigation(false);
		bar.setHeadTextViewContent(getString(R.string.AddressBook_SelectPersonForm));
		ibtnSure = (Button) v.findViewById(R.id.ibtn_sure);
		ibtnSure.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs on every resume, so the extras are parsed again each time, but initLayout
		// decides whether the views are rebuilt.
		init();
	}

	private void init() {
		// Each extra is optional: a missing one leaves its field as it was, and a parse failure is
		// printed and skipped.
		String xbPermissons = getActivity().getIntent().getStringExtra(
				"xbPermisson");
		if(xbPermissons!=null){
			try {
				xbPermissions = JSONUtil.parseJSONString(xbPermissons,
						new TypeReference<List<MNodePermission>>() {
						});
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		String currentPermisson = getActivity().getIntent().getStringExtra(
				"curr_permission");
		if(currentPermisson!=null){
			try {
				currPermiss = JSONUtil.parseJSONString(currentPermisson,
						MNodePermission.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		// Keys are permission names, which initLayout matches with getName.
		String members = getActivity().getIntent().getStringExtra("xbMembers");
		if(members!=null){
			try {
				xbMembers = JSONUtil.parseJSONString(members,
						new TypeReference<Map<String, List<MOrgMember>>>() {
						});
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		
		// When present, this member is appended to every result list, whether it comes from the
		// sure button or from the More picker.
		String backMember = getActivity().getIntent().getStringExtra("xbBackMember");
		if(backMember!=null){
			try {
				xbBackMember = JSONUtil.parseJSONString(backMember, MOrgMember.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		initLayout();
	}

	private void initLayout() {
	    //仅在首次加载或从More返回时构建列表
	   if(isFirstJoinFragment||isClikMoreButtonBack){
	       // After More, old rows and selections are dropped so the rebuild starts empty; the
	       // first pass has nothing to clear.
	       if(llHideviewContent!=null&&isClikMoreButtonBack){
               llHideviewContent.removeAllViews();
               selectObj.clear();
               isClikMoreButtonBack = false;
           }
	       if(isFirstJoinFragment){
	           isFirstJoinFragment = false;
	       }
	        // A fresh placeholder named with the localized More label; rows are recognised as More
	        // by comparing names with that label.
	        MOrgMember more = new MOrgMember();
	        more.setOrgName(getString(R.string.member_more));
	        sampleXbMembers.clear();
	        sampleXbMembers.add(more);
	        llHideviewContent = (LinearLayout) v
	                .findViewById(R.id.ll_hideview_content);
	        // Only the first list view is created with the checkbox, so cbXb always comes from it.
	        boolean isFirstItemShowChecbox = true;
	        for(final MNodePermission permission : xbPermissions){
	            xbListView = new XbListView(baseActivity,isFirstItemShowChecbox);
	            if(isFirstItemShowChecbox){
	                cbXb = (CheckBox) xbListView.findViewById(R.id.cb_choose_xb);
	            }
	            llHideviewContent.addView(xbListView, ViewGroup.LayoutParams.MATCH_PARENT,
	                    ViewGroup.LayoutParams.WRAP_CONTENT);
	            isFirstItemShowChecbox = false;
	            moduleAdapter = new TArrayListAdapter<MOrgMember>(baseActivity);
	            moduleAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MOrgMember>() {
	                @Override
	                public void OnDrawViewEx(final Context aContext,
	                        final MOrgMember member, ViewGropMap aViewGroup, int aIndex) {
	                    TextView tvName = (TextView) aViewGroup
	                            .getView(R.id.tv_menu_hide);
	                    tvName.setText(member.getOrgName());
	                    final CheckBox cb = (CheckBox) aViewGroup
	                            .getView(R.id.choose_person);
	                    LinearLayout layout = (LinearLayout) aViewGroup.getView(R.id.layout_item);
	                    layout.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            currentSelectObj = new SelectObj();
	                            currentSelectObj.setMember(member);
	                            currentSelectObj.setPermission(permission);
	                            // While 批注 is unchecked, clicks only show a toast and change no
	                            // selection.
	                            if(!cbXb.isChecked()){
	                                Toast.makeText(getActivity(), getString(R.string.sure_xb), Toast.LENGTH_SHORT).show();
	                                return;
	                            }
	                            
	                            // A second click unchecks the row and removes the matching entry
	                            // by value, because currentSelectObj is a new object.
	                            if(cb.isChecked()){
	                                cb.setChecked(false);
	                                checkRemove(currentSelectObj);
	                                return;
	                            }
	                            cb.setChecked(true);
	                            // More goes to index 0 so that setResult's selectObj.get(0) reads
	                            // this list's permission after the picker returns; other members
	                            // are appended at the end.
	                            selectObj.add(member.getOrgName().equals(getString(R.string.member_more)) ? 0 : selectObj.size(), currentSelectObj);
	                            if(member.getOrgName().equals(getString(R.string.member_more)))
	                            {
	                                isClikMoreButtonBack = true;
	                                jumpToSelectFragment();
	                                return;
	                            }
	                           
	                        }
	                    });
	                    // The More row hides its checkbox but keeps its space, since INVISIBLE is
	                    // used rather than GONE.
	                    if(member.getOrgName().equals(getString(R.string.member_more))){
	                        cb.setVisibility(View.INVISIBLE);
	                    }
	                }
	            });
	            moduleAdapter.setLayout(R.layout.xb_list_view_item);
	            // A non-empty list from xbMembers gets the More row appended in place, once; a
	            // missing or empty one falls back to sampleXbMembers.
	            List<MOrgMember> data = xbMembers.get(permission.getName());
	            if(xbMembers.containsKey(permission.getName())&&!data.isEmpty()){
	                if(!data.contains(more)){
	                    data.add(more);
	                }
	                moduleAdapter.addListData(data);
	            }else{
	                moduleAdapter.addListData(sampleXbMembers);
	            }
	            xbListView.setAdapter(permission.getDescription(), moduleAdapter);
	            
	        }
	   }     
		
	}
	
	/**
	 * Removes the first entry whose permission description and member org name both equal those of
	 * s; with no match selectObj is unchanged.
	 */
	private void checkRemove(SelectObj s){
	    String permissonName = s.getPermission().getDescription();
	    String memberName = s.getMember().getOrgName();
	    int removeId = -1;
	    List<SelectObj> listTemp = new ArrayList<SelectObj>();
	    for(int i = 0; i < selectObj.size(); i++){
	        if(permissonName.equals(selectObj.get(i).getPermission().getDescription())&&memberName.equals(selectObj.get(i).getMember().getOrgName())){
	            removeId = i;
	            break;
	        }
	    }
	    if(removeId!=-1){
	        selectObj.remove(removeId);
	    }
	}
	
	/**
	 * Opens the picker with request code 104; the extras configure SelectorActivity and are not
	 * read here.
	 */
	private void jumpToSelectFragment() {
		Intent in = new Intent();
		in.setClass(getActivity(), SelectorActivity.class);
		in.putExtra("sendtype_key", 1);
		in.putExtra("type_key_single", 13);
		in.putExtra("canselect_company",false);
		startActivityForResult(in, 104);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_sure:
			//未勾选批注时直接返回处理
			if(cbXb!=null&&!cbXb.isChecked()){
				Intent inten = new Intent();
				inten.putExtra(NO_CHECK_XB, NO_CHECK_XB);
				getActivity().setResult(104, inten);
				getActivity().finish();
				return;
			}
			// Exactly one selection is accepted: picking members A and B gives size 2 and the
			// toast_more_1 message, and nothing is returned.
			if(selectObj.size()==1){
				MListNode listNode = new MListNode();
				MOrgMember xbMember = selectObj.get(0).getMember();
				List<NodeEntity> nodeEntitys = new ArrayList<NodeEntity>();
				nodeEntitys.add(convertMember2NodeEntity(xbMember));
				//xbBackMember不为空 把这人也作为其选项
				if(xbBackMember!=null)
					nodeEntitys.add(convertMember2NodeEntity(xbBackMember));
				listNode.setNodeList(nodeEntitys);
				setResult(listNode);
			}else if(selectObj.size()==0){
				Toast.makeText(getActivity(),
						getString(R.string.toast_least_1), Toast.LENGTH_SHORT)
						.show();
			}else{
				Toast.makeText(getActivity(), getString(R.string.toast_more_1),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * member.getAccount() must be non-null, since the account ID comes from its org ID and the
	 * account name from its org code.
	 */
	private NodeEntity convertMember2NodeEntity(MOrgMember member){
		NodeEntity node = new NodeEntity();
		node.setId(member.getOrgID());
		node.setAccountID(member.getAccount().getOrgID());
		node.setName(member.getOrgName());
		node.setAccountName(member.getAccount().getOrgCode());
		node.setIcon(member.getIcon());
		return node;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked. Null data does nothing here, and the next
		// onResume rebuilds the lists because isClikMoreButtonBack is still set.
		if (data != null) {
			MListNode listNode = null;
			String result = data.getStringExtra("personlist");
			try {
				listNode = JSONUtil.parseJSONString(result, MListNode.class);
			} catch (M1Exception e) {
				// On a parse failure, a notification broadcast is sent and no result is returned.
				sendNotifacationBroad("解析数据发生异常");
				return;
			}
			//xbBackMember不为空 把这人也作为其选项
			if(xbBackMember!=null)
				listNode.getNodeList().add(convertMember2NodeEntity(xbBackMember));
			// Android delivers onActivityResult before onResume, so selectObj still holds the More
			// entry at index 0 when setResult reads it.
			setResult(listNode);
		}
	}

	/**
	 * Pairs the tapped member with the permission of the list it was tapped in.
	 */
	class SelectObj {
		MNodePermission permission;
		MOrgMember member;

		public MNodePermission getPermission() {
			return permission;
		}

		public void setPermission(MNodePermission permission) {
			this.permission = permission;
		}

		public MOrgMember getMember() {
			return member;
		}

		public void setMember(MOrgMember member) {
			this.member = member;
		}
	}
	
	/**
	 * Does nothing for a null listNode. Otherwise selectObj must be non-empty, and a serialization
	 * failure shows a dialog whose button dismisses it and finishes the activity.
	 */
	public void setResult(MListNode listNode){
		if (listNode != null) {
			String result = null;
			String permission = null;
			try {
				result = JSONUtil.writeEntityToJSONString(listNode);
				permission = JSONUtil.writeEntityToJSONString(selectObj.get(0).getPermission());
			} catch (M1Exception e) {
				new WaitDialog(getActivity())
				.setCancelBtn(
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								getActivity().finish();
							}
						},
						getActivity()
						.getString(
								R.string.AddressBook_Sure))
						.setContext(
								getActivity()
								.getString(
										R.string.AddressBook_Exception))
								.show();
				
				
			}
			
			Intent inten = new Intent();
			inten.putExtra(DATA,result);
			inten.putExtra(PERMISSON, permission);
			// Uses 104, the same code as the picker request.
			getActivity().setResult(104, inten);
			getActivity().finish();
		}
	}
}
