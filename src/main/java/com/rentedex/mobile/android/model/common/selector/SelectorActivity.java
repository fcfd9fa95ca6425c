/*
 * Hosts the person and organisation selector screen. onCreate reads the launch options from the
 * Intent, loads the initial node list and branch data, and places a SelectorFragment into the
 * content container. The public getters return the values captured in onCreate, so they only carry
 * meaning after it has run. The running selection count is kept here through setCurrentNodeCount
 * and setUcDefaultCount. Branch-mode selectors take their data from OrgDataUtile instead of JSON
 * extras, and activity results are forwarded to the fragment.
 */
package com.rentedex.mobile.android.model.common.selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.FenZhiEntity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.selectnextnode.utile.OrgDataUtile;

public class SelectorActivity extends ActionBarBaseActivity {

	// SelectorActivity 的启动参数
	public static final String C_sSelectorType_KEY = "type_key";
	/**
	 * Keys for the launching Intent. Nodes and branch values arrive as JSON strings parsed into
	 * MListNode and FenZhiEntity; the others are read as int, boolean or string extras with the
	 * defaults used in onCreate.
	 */
	public static final String C_sSelectNodes_KEY = "nodes_key";
	public static final String C_sSelectLimit_KEY = "limit_key";
	public static final String C_sSelectSendType_KEY = "sendtype_key";
	public static final String C_sBranchNodes_KEY = "branch_nodes";
	public static final String C_sCanSelectCompany_KEY = "canselect_company";
	public static final String C_sBranchMode_KEY = "branch_mode";
	public static final String C_sSelectTitle_KEY = "title";
	public static final String C_sIsSureForNull_Key = "isSureForNull";
	public static final String C_sIsFromEdoc_Key = "isFromEdoc";
	//传入不能选人员
	public static final String C_sSelector_Cannot = "cannotSelect";

	// Selector 的 type 值
	public static final int C_iSelector_Person = 0; // 人员
	public static final int C_iSelector_Department = 1; // 部门
	public static final int C_iSelector_Company = 2; // 单位
	public static final int C_iSelector_Post = 3; // 岗位
	public static final int C_iSelector_duty = 4; // 职务
	public static final int C_iSelector_personForform = 5; // 表单选人
	public static final int C_iSelector_branch = 6; // 分支选人
	public static final int C_iSelector_UC_creatSingle = 7; // 创建单聊
	public static final int C_iSelector_UC_creatGroup = 8; // 创建多聊
	public static final int C_iSelector_UC_editGroup = 9; // 编辑多聊
	public static final int C_iSelector_OffContact = 10; // 通讯录
	/**
	 * getSelectorType maps this value to C_iSelector_Person, so it never reaches selector_type;
	 * isLbs recovers it from the raw extra.
	 */
	public static final int C_iSelector_Lbs = 11; // LBS选人，携带类型做判断，复用人员选人
	public static final int C_iSelector_Task = 12; // 任务分派
	
	public static final String Card_Or_Text = "Card_Or_Text";
	
	public static final int card = 1;
	public static final int text = 2;
	private SelectorFragment selectorFragment;
    
	private Intent intent; // 获取页面初始化数据
	
	/**
	 * Stays null when the JSON extra is missing or fails to parse; getInitNodes then returns null.
	 */
	private MListNode mlNodes;

	private int selector_type;// 选人界面的类型
	private int selector_limit; // 选人数目限制
	private int selector_sendtype;
	private FenZhiEntity fenzhiEntity;// 分支选人的数据
	private String title;// 标题
	private boolean canSelectCompany = true;// 是否能够选择单位 ，表单选人用
	private boolean isSureForNull;//能不能确定空
	private int isFromEdoc = 0; // 是否来了Edoc的流

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(getLayoutId("activity_common"));

		// 取出传入的参数
		intent = getIntent();
		// Without a limit extra, up to 10000 nodes may be selected.
		selector_limit = intent.getIntExtra(C_sSelectLimit_KEY, 10000);
		selector_sendtype = intent.getIntExtra(C_sSelectSendType_KEY, 0);
		// 取Selector 类型
		selector_type = getSelectorType();
		title = intent.getStringExtra(C_sSelectTitle_KEY);
		canSelectCompany = intent.getBooleanExtra(C_sCanSelectCompany_KEY, true);
		isSureForNull  = intent.getBooleanExtra(C_sIsSureForNull_Key, false);
		isFromEdoc = intent.getIntExtra(C_sIsFromEdoc_Key, 0);
		
		// Branch data is taken from OrgDataUtile, not from the nodes and branch JSON extras, which
		// are not read in this mode.
		if (selector_type == C_iSelector_branch) {
			// 如果是分支选人，则直接从OrgDataUtile中获取数据
			mlNodes = OrgDataUtile.getMlNodes();
			fenzhiEntity = OrgDataUtile.getFenzhiEntity();
		} else {
            // Parse failures are swallowed. The screen still opens, with mlNodes or fenzhiEntity
            // left null.
            try {
                mlNodes = JSONUtil.parseJSONString(
                        intent.getStringExtra(C_sSelectNodes_KEY),
                        MListNode.class);
            } catch (M1Exception ignored) {

            }
			try {
                fenzhiEntity = JSONUtil.parseJSONString(
                        intent.getStringExtra(C_sBranchNodes_KEY),
                        FenZhiEntity.class);
            } catch (M1Exception ignored) {
            }
		}

		FragmentTransaction ftransaction = getSupportFragmentManager()
				.beginTransaction();

		ViewInfo vi = MultiVersionController.getViewInfo(
				SelectorFragment.class.getName(), null);
		// With no viewGenerator the activity finishes without ever committing the fragment
		// transaction, so selectorFragment stays null.
		if (viewGenerator == null) {
			finish();
			return;
		}
		selectorFragment = (SelectorFragment) viewGenerator.getView(vi);
		// replace, rather than add, keeps a single selector fragment in fl_activity_content.
		ftransaction.replace(R.id.fl_activity_content, selectorFragment);
		ftransaction.commit();

	}

	/**
	 * 检出 selector的类型
	 * 
	 * @return
	 */
	private int getSelectorType() {
		// A missing type extra means 0 (person). Example: type 11 (LBS) sets selector_sendtype to
		// 1 and returns 0.
		int type = intent.getIntExtra(C_sSelectorType_KEY, 0);
		if (type != 0) {
			selector_sendtype = 1;
		}
		if (type == C_iSelector_Lbs) { // 判断LBS类型，是人员选择类型
			type = C_iSelector_Person;
		}
		return type;
	}
	
	/**
	 * 是否是来自lbs的选人请求
	 * @return
	 */
	public boolean isLbs() {
		// Reads the raw extra because selector_type has already turned 11 into 0. The -1 default
		// can never equal C_iSelector_Lbs.
		return intent.hasExtra(C_sSelectorType_KEY) && intent.getIntExtra(C_sSelectorType_KEY, -1) == C_iSelector_Lbs;
	}

	public int getSType() {
		return selector_type;
	}

	private int currentNodeCount; // 当前选择了的人数

	/**
	 * 设置当前选择的人数
	 * 
	 * @param count
	 */
	public void setCurrentNodeCount(int count) {
		// The reported count is offset by the fixed default entries. Example: ucDefaultCount 1 and
		// a reported 3 give 4.
		currentNodeCount = ucDefaultCount + count;
	}

	/*
	 * 在创建讨论组的时候，需要将‘所有人’占的比数加入，不需要再点击列表时增加，删除的时候进行删除
	 */
	private int ucDefaultCount;

	/**
	 * The current count is computed with the previous default before the new one is stored.
	 * Starting from 0, setUcDefaultCount(1) gives currentNodeCount 1; a later
	 * setCurrentNodeCount(2) then gives 3.
	 */
	public void setUcDefaultCount(int count) {
		setCurrentNodeCount(count);
		ucDefaultCount = count;
	}

	/**
	 * 获取已选择的人数
	 * 
	 * @return
	 */
	public int getCurrentNodeCount() {
		return currentNodeCount;
	}

	/**
	 * 获取页面的限定人数
	 * 
	 * @return
	 */
	public int getSLimit() {
		return selector_limit;
	}

	/**
	 * 获取发送类型，非人员类型时为1
	 * 
	 * @return
	 */
	public int getSSendType() {
		return selector_sendtype;
	}

	/**
	 * 初始化生数据
	 * 
	 * @return
	 */
	public MListNode getInitNodes() {
		return mlNodes;
	}

	/**
	 * 页面标题
	 * 
	 * @return
	 */
	public String getSTitle() {
		return title;
	}

	/**
	 * 是否能够选择单位，表单选人用
	 * 
	 * @return
	 */
	public boolean IsCanSelectCompant() {
		return canSelectCompany;
	}

	/**
	 * 分支选人的数据
	 * 
	 * @return
	 */
	public FenZhiEntity getBranchNodes() {
		return fenzhiEntity;
	}

	public View getSelectorView() {
		// Delegates to the fragment, which is null if onCreate finished early.
		return selectorFragment.getSelectorView();
	}

	public boolean isSureForNull() {
		return isSureForNull;
	}
	
	/**
	 * 是否来了Edoc的流程，从获取节点权限界面开始选择人员 是为1，否为0
	 * @return
	 */
	public int isFromEdoc() {
		return isFromEdoc;
	}
	
	/**
	 * 设置是否来了Edoc的流程，从获取节点权限界面开始选择人员 是为1，否为0
	 * @param fromEdoc
	 */
	public void setFromEdoc(int fromEdoc) {
		isFromEdoc = fromEdoc;
	}

	/**
	 * Returns an empty MListNode when the extra is absent or fails to parse, so callers always get
	 * a non-null list. The extra is parsed again on every call.
	 */
	public MListNode otherNodeFromTask(){
		//预设不能选人员
		MListNode listNode = new MListNode();
		if (intent.hasExtra(C_sSelector_Cannot)) {
			String listStr = intent.getStringExtra(SelectorActivity.C_sSelector_Cannot);
			try {
				listNode = JSONUtil.parseJSONString(listStr, MListNode.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		return listNode;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result, so results for requests the fragment started reach it.
		selectorFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	

}
