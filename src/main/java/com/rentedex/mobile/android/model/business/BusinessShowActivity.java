/*
 * Hosts one business fragment, chosen by the integer extra under C_iBusinessShow_TypeKey, with the
 * GB list as the default. For the chosen type, onCreate gets the fragment class's ViewInfo from
 * MultiVersionController and has viewGenerator build the fragment. It then hands the fragment the
 * "data" bundle extra and puts it into fl_activity_content. The fragment kept in tFragment
 * receives the refresh codes and activity results this activity forwards. It talks back through
 * notifaMainActivity, which sets the result and may close the activity.
 */
package com.rentedex.mobile.android.model.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.business.fragment.BusinessListFragment;
import com.rentedex.mobile.android.model.business.fragment.BusinessListSecondFragment;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.business.fragment.ShowBusinessNoflowDetail;
import com.rentedex.mobile.android.model.common.menu.fragment.BusinessSListFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowListFragment;

/** 
 * 显示无随行表单的外出Act
 **/
public class BusinessShowActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface{
	
	/**外部Act的数据结果码
	 * 取消
	 * 确定
	 */
	public static final int C_iBusinessShow_Result_Cancel = -20000;
	/**
	 * Both result codes are negative, so they differ from the platform's RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	public static final int C_iBusinessShow_Result_Sure = -20001;
	
	/**外部Act 所传数据 key
	 * int 类型
	 */
	public static final String C_iBusinessShow_TypeKey = "typeKey";
	
	/**外部Act 所传数据 
	 * bundle 类型 
	 * 参考type值的注解 -----》
	 */
	
	/**显示GB列表*/
	public static final int C_iBusinessShow_Type_GBList = 1;
	/**显示GB列表,传参
	 * int   from       来源（自己的：1，他人的：2，选择的：3）
	 * boolean iselect   是否能选择（如果在选择的时候false只能看。true可选）
	 */
	
	/**显示GB流程单*/
	public static final int C_iBusinessShow_Type_FlowList = 2;
	/**显示GB流程,传参
	 * String VOAgentIDKey
	 * String VOFormList
	 * String VOListKey 
	 * 参考VO里面相关Key
	 */
	
	/**显示无流程外出*/
	public static final int C_iBusinessShow_Type_UnFlowList = 3;
	/**显示无流程单,传参
	 * int from     当前状态（1.待发、2.待办、3.已办）
	 * int type     0 代表是外出 
	 */
	
	/**显示无流程外出编辑*/ 
	public static final int C_iBusinessShow_Type_EditeUnFlowList = 4;
	/**显示无流程外出编辑,传参
	 * int from     当前状态（1.待发、2.待办、3.已办）
	 * String startMemberID   id
	 * boolean isLock         是否加锁
	 * boolean isnew          是否为新当新增时，不用往下传其他参数
	 * long dataID            数据Idd
	 *
	 */
	
	/**显示无流程外出归档*/
	public static final int C_iBusinessShow_Type_Archive = 5;
	/**显示无流程归档外出,传参
	 * long C_lOuter_RfdArchive_ColAllID = "ColAllID";
	 * long C_lOuter_RfdArchive_Applicationcategory = "Applicationcategory";
	 * long C_lOuter_RfdArchive_AppName = "AppName";
	 * long C_lOuter_RfdArchive_FromId = "FormId";
	 */
	
	/**
	 * 
	 * 加载GB快捷列表
	 */
	public static final int C_iBusinessShow_Type_GBShortcuts = 6;
	
	



	//Mubject Variate 成员变量定义------------------------------------------------------------------
	/**Act 类型*/
	private int bGType = C_iBusinessShow_Type_GBList;
	
	/**AcT当前加载窗口*/
	private BaseFragment tFragment = null;
	
	//Override Function 重写方法---------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		
		Intent intent= getIntent();
		// An absent extra falls back to the GB list. A value outside 1 to 6 matches no branch, so
		// the content area stays empty and tFragment stays null.
		bGType = intent.getIntExtra(C_iBusinessShow_TypeKey, C_iBusinessShow_Type_GBList);
		
		// Without a view generator no fragment can be built, so the activity closes before any
		// transaction.
		if(viewGenerator == null){
			finish();
			return;
		}
		
		// The GB list is the only type that gets no "data" bundle; its fragment runs without
		// arguments.
		if(bGType == C_iBusinessShow_Type_GBList){
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessListFragment.class.getName(),null);
			// The cast requires the generated view to be a BusinessListFragment; any other class
			// throws ClassCastException and ends onCreate.
			tFragment = (BusinessListFragment)viewGenerator.getView(viewInfo);
			ftransaction.replace(R.id.fl_activity_content, tFragment);
			
			ftransaction.commit();
		}else if(bGType == C_iBusinessShow_Type_FlowList){
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowListFragment.class.getName(),null);
			tFragment = (FlowListFragment)viewGenerator.getView(viewInfo);
			// Arguments are set before replace and commit, while the fragment is not yet attached.
			tFragment.setArguments(intent.getBundleExtra("data"));
			ftransaction.replace(R.id.fl_activity_content, tFragment);
			
			ftransaction.commit();
		}else if(bGType == C_iBusinessShow_Type_UnFlowList){
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessNoflowList2.class.getName(),null);
			tFragment = (BusinessNoflowList2)viewGenerator.getView(viewInfo);
			tFragment.setArguments(intent.getBundleExtra("data"));
			ftransaction.replace(R.id.fl_activity_content, tFragment);
			
			ftransaction.commit();
		}else if(bGType == C_iBusinessShow_Type_EditeUnFlowList){
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(ShowBusinessNoflowDetail.class.getName(),null);
			tFragment = (ShowBusinessNoflowDetail)viewGenerator.getView(viewInfo);
			tFragment.setArguments(intent.getBundleExtra("data"));
			ftransaction.replace(R.id.fl_activity_content, tFragment);
			
			ftransaction.commit();
		}else if(bGType == C_iBusinessShow_Type_Archive){
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessListSecondFragment.class.getName(),null);
			tFragment = (BusinessListSecondFragment)viewGenerator.getView(viewInfo);
			tFragment.setArguments(intent.getBundleExtra("data"));
			ftransaction.replace(R.id.fl_activity_content, tFragment);
			
			ftransaction.commit();
		}else if(bGType == C_iBusinessShow_Type_GBShortcuts){
			// The shortcuts fragment is held only in a local, so tFragment stays null for this
			// type. onRefresh and onActivityResult then forward nothing to it, which is why it
			// gets the notifier directly here.
			FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
			
			ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessSListFragment.class.getName(),null);
			BusinessSListFragment bgShortcuts = (BusinessSListFragment)viewGenerator.getView(viewInfo);
			bgShortcuts.setArguments(intent.getBundleExtra("data"));
			bgShortcuts.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content, bgShortcuts);
			
			ftransaction.commit();
		}
		
		// Every other built fragment gets this activity as its notifier, so its notices arrive in
		// notifaMainActivity.
		if(tFragment != null){
			tFragment.setNotifaInterfacer(this);
		}
	}
	
	@Override
	public void onRefresh(int requestCode) {
		// The refresh code goes to the hosted fragment after the base handling; with no fragment
		// nothing more happens.
		super.onRefresh(requestCode);
		if(tFragment != null){
			tFragment.resultRefesh(requestCode);
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The hosted fragment gets results only through this forwarding, after the base handling.
		super.onActivityResult(requestCode, resultCode, data);
		if(tFragment != null){
			tFragment.onActivityResult(requestCode, resultCode, data);
		}	
	}
	
	

	//Public Function 公共方法-----------------------------------------------------------------------

	
	/**
	 * notifaMainActivity- 需要通知Act关闭，关闭时需要传递结果数值过来
	 *
	 * @return void 
	 */
	@Override
	public void notifaMainActivity(Object notifa) {
		// An Integer equal to one of the two result codes becomes the result and closes the
		// activity. Any other Integer is ignored, and null or any other type does nothing.
		if(notifa != null && notifa instanceof Integer){
			int result = (Integer)notifa;
			if(result == C_iBusinessShow_Result_Cancel){
				setResult(C_iBusinessShow_Result_Cancel);
				finish();
			}else if(result == C_iBusinessShow_Result_Sure){
				setResult(C_iBusinessShow_Result_Sure);
				finish();
			}	
		}else if(notifa != null && notifa instanceof Boolean){
			// Boolean true records result 2001 with the is-new extra but leaves the activity open.
			// False changes nothing, and a later Integer notice replaces this result and its data.
			boolean result = (Boolean) notifa;
			if(result == true){
				Intent intent = new Intent();
				intent.putExtra(BusinessNoflowList2.C_sBusinessNoflowList_Operate_IsNew, true); 
				setResult(2001, intent);
			}
		}
	}

}
