/*
 * Shows one official document: the show fragment sits in child 0 of a ViewFlipper, and a workflow
 * processing fragment sits in child 1. The show fragment calls back into notifaMainActivity. A
 * delivered summary runs init, which fills the bottom handler bar for the affair state. For a
 * pending, handleable document, init also creates the processing fragment and asynchronously
 * fetches the allowed operations for a FlowProcessHanderView. Back presses go through
 * flowShowBack, which leaves fullscreen, leaves the processing panel, or releases workflow locks.
 * The title-bar back button sets isBackClicked so onDestroy skips its own lock release.
 */
package com.rentedex.mobile.android.model.edoc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SingnatureControl;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowSupplementActivity;
import com.rentedex.mobile.android.model.flow.view.FlowProcessHanderView;
import com.rentedex.mobile.android.model.uc.common.CommonUtil;
import com.rentedex.mobile.android.model.workflow.fragment.WorkFlowProcessFragment;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils.IWorkflowLock;
import com.rentedex.mobile.android.model.workflow.view.FlowTrackHanderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公文查看activity
 * 
 */
public class EdocShowActivity extends ActionBarBaseActivity implements
		BaseNotifaMainActivityInterface, View.OnClickListener {
	
	/**
	 * Bottom bar that init and getFlowOperates fill with state-specific views; it is also handed
	 * to the show fragment.
	 */
	private LinearLayout llHanderBar;
	/**
	 * Child 0 shows the document and child 1 the processing panel; flowShowBack branches on which
	 * child is displayed.
	 */
	private ViewFlipper vfFlowContent;
	/**
	 * Copied from the summary in init and read by onClick, initShowFlowButon and the handler view.
	 */
	private int affairState;
	private EdocShowFragment frShow = null;
	private Map<Integer, MHandleOperationElement> mapOperstion;
	private ImageView barLeft;
	@SuppressWarnings("unused")
	private Button handle;
	/**
	 * Created only in init for a pending, handleable document and stays null for every other
	 * state.
	 */
	private WorkFlowProcessFragment fgProcess;
	private MEdocSummary eDoc;// 流程概要对象
	private ActionBarBaseActivity.M1ActionBar actionBar = null;
	private FlowTrackHanderView backCancelView;
	private FlowProcessHanderView handleView;
	/**
	 * Set only by a successful, non-null operation fetch; onPostExecute treats null as a
	 * permission failure.
	 */
	MList<MHandleOperationElement> operationList;
	private Bundle bundle;
	/**
	 * Set when the title-bar back button closes the screen, so onDestroy does not release the
	 * locks a second time.
	 */
	private boolean isBackClicked = false;
	/**
	 * Last value passed to handlerProcess and returned by getHandlerType.
	 */
	private int mHandlerType;
	// 文单签批：上传后的签批文件ID，以及签批意见
	public static String qp_file_id = null;
	/**
	 * Static, so the entries outlive any single activity instance.
	 */
	public static Map<String, String> yijianMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_show);
		llHanderBar = (LinearLayout) findViewById(R.id.ll_flow_hander_bar);
		vfFlowContent = (ViewFlipper) findViewById(R.id.vf_flow_content);
		Intent intent = getIntent();
		if (intent != null) {
			// The same bundle is given to both fragments and to FlowSupplementActivity.
			bundle = intent.getBundleExtra("data");
			// Empty summary until the show fragment delivers the loaded one through
			// notifaMainActivity.
			eDoc = new MEdocSummary();
			vfFlowContent.setDisplayedChild(0);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ViewInfo vi = MultiVersionController.getViewInfo(EdocShowFragment.class.getName(),null);
			// viewGenerator is inherited; without it no fragment can be built, so the activity
			// closes.
			if(viewGenerator==null){
				finish();
			}else{
				frShow =  (EdocShowFragment)viewGenerator.getView(vi);				
				frShow.setArguments(bundle);
				// Registering this activity lets the fragment push a summary, an operation map or
				// a form result back through notifaMainActivity.
				frShow.setNotifaInterfacer(this);
				frShow.setHandlerView(llHanderBar);
				ft.add(R.id.ll_flow_show, frShow);
				ft.commit();
				actionBar = getM1Bar();
				actionBar.setHeadTextViewContent(getString(R.string.document_detail));
				actionBar.cleanLeftView();
				// The returned icon is compared by reference in onClick to route back presses.
				barLeft = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
				barLeft.setOnClickListener(this);
			}
		} else
			finish();
	}

	@Override
	public void notifaMainActivity(Object notifa) {
		// Dispatches on the runtime type of the payload: a summary triggers init, a HashMap
		// replaces mapOperstion, and a form result goes to the processing fragment.
		if (notifa instanceof MEdocSummary) {
			eDoc = (MEdocSummary) notifa;
			init();
		} else if(notifa instanceof HashMap){
			mapOperstion = (HashMap<Integer, MHandleOperationElement>) notifa;
			if (mapOperstion != null) {
			}
		}
		else if(notifa instanceof ResultFromEntity ){
			fgProcess.setFromResult((ResultFromEntity)notifa);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == handle) {
			switch (affairState) {
			case MConstant.C_iAffairState_Pending:
				vfFlowContent.setDisplayedChild(1);
				vfFlowContent.requestFocus(1);
				fgProcess.intiRightButton();
				frShow.getResult();
				break;
			// Request code 10000; onActivityResult forwards the result to fgProcess when it
			// exists.
			case MConstant.C_iAffairState_Sent:
				Intent intent = new Intent();
				intent.setClass(this, FlowSupplementActivity.class);
				intent.putExtra("data", bundle);
				startActivityForResult(intent, 10000);
				break;
			}
		} else if (v == barLeft) {
			// flowShowBack returns false when it consumed nothing, and only then are locks
			// released and the screen closed.
			if (!flowShowBack()){
				isBackClicked = true;
				unlockEdoc();
				finish();
			}
		} 
		else {
			// Operation buttons carry their element as a tag; a click applies it as the attitude
			// in the processing fragment.
			Object o = v.getTag();
			if (o != null && o instanceof MHandleOperationElement) {
				MHandleOperationElement item = (MHandleOperationElement) o;
				fgProcess.setAttitudeResult(item, false);
			}
		}
	}

	/**
	 * 初始数据
	 */
	private void init() {
		// A flow state of -100 only hides navigation and skips the whole handler-bar setup,
		// including initShowFlowButon.
		if (eDoc.getFlowState() == -100){
			actionBar.showNavigation(false);
		}
		else {
			affairState = eDoc.getAffairState();
			switch (affairState) {
			case MConstant.C_iAffairState_WaitSend: {
				TextView tv = new TextView(this);
				tv.setText(getString(R.string.document_mobileDevice_canNotSend_doc));
				tv.setTextSize(19);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.bg_all_message_b);
				tv.setPadding(0, 10, 0, 10);
				// The notice row is 45 dp high, converted to pixels by dip2px.
				llHanderBar.addView(tv, LayoutParams.FILL_PARENT,
						CommonUtil.dip2px(this, 45));
			}
				break;
			case MConstant.C_iAffairState_Sent:
			case MConstant.C_iAffairState_Done:
				// Sent or done documents get a track view only when handling is supported;
				// otherwise the bar is removed and the content padding is zeroed.
				if (eDoc.isSupportHandle()) {
					backCancelView = new FlowTrackHanderView(this);
					backCancelView.setData(eDoc);
					llHanderBar.addView(backCancelView, -1, LayoutParams.WRAP_CONTENT);
				}
				else {	
						llHanderBar.setVisibility(View.GONE);
						findViewById(R.id.ll_flow_show).setPadding(0, 0, 0, 0);
						
				}
				break;
			case MConstant.C_iAffairState_Pending: {
				// Pending but not handleable: a notice is shown and the early return skips
				// initShowFlowButon.
				if (!eDoc.isSupportHandle()) {
					TextView tv = new TextView(this);
					tv.setText(getString(R.string.document_handle_mobile_notsupport));
					tv.setTextSize(19);
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundResource(R.drawable.bg_all_message_b);
					tv.setPadding(0, 10, 0, 10);
					llHanderBar.addView(tv, LayoutParams.FILL_PARENT,
							CommonUtil.dip2px(this, 45));
					return;
				}
				else {
					// The null check keeps repeated summary notifications from adding a second
					// processing fragment.
					if (fgProcess == null){
						ViewInfo vii = MultiVersionController.getViewInfo(WorkFlowProcessFragment.class.getName(),null);
						fgProcess = (WorkFlowProcessFragment)viewGenerator.getView(vii);
						fgProcess.setArguments(bundle);
						fgProcess.setProcessType(4);
						fgProcess.setOrgData(eDoc);
						fgProcess.setNotifaInterfacer(this);
						FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
						ftt.add(R.id.ll_flow_hander, fgProcess);
						// commitAllowingStateLoss attaches the fragment even after the activity
						// state has been saved.
						try {
							ftt.commitAllowingStateLoss();
						}catch (Exception e){
							
						}
					}
					// Runs on every init for a handleable pending document, so each run adds
					// another handler view to the bar.
					getFlowOperates();
				}
			}
				break;
			}
			initShowFlowButon();
		}
	}

	private void initShowFlowButon()
	{
		// Rebuilds the title bar's right side and header text each time the document view is shown
		// again.
		actionBar.cleanRight();
		actionBar.showNavigation(false);
		actionBar.setHeadTextViewContent(getString(R.string.document_detail));
		switch (affairState) {
		case MConstant.C_iAffairState_Pending:
			// A handleable pending document falls through to the default branch on purpose.
			if (!eDoc.isSupportHandle()) return;
		default:
			if(handle!=null)
			handle.setOnClickListener(this);
		}
	}

	@Override
	public boolean m1OnKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return flowShowBack();
		}
		return false;
	}

	private boolean flowShowBack()
	{
		// True means the back event was consumed and the screen stays open.
		boolean isFlower = true;// 拦截标示
		// Fullscreen content is checked first, so one back press only leaves fullscreen.
		if (frShow != null && frShow.isContentFull() && vfFlowContent.getDisplayedChild()==0)
			frShow.setContentFullscreenVisiable(false);
		else if (vfFlowContent.getDisplayedChild() == 1 ) {// 如果有编辑状态
			if (fgProcess != null && fgProcess.isEditer())
				exitConfirm();
			else {
				// Leaving the panel without edits: release the process locks, store the input,
				// restore pan mode and return to child 0.
				unlockAllHandle();
				fgProcess.inputControl();
				fgProcess.saveCLString();
				getWindow().setSoftInputMode(
						LayoutParams.SOFT_INPUT_ADJUST_PAN);
				actionBar.setFlowNavVisible();
				initShowFlowButon();
				vfFlowContent.setDisplayedChild(0);
			}
		} else if (vfFlowContent.getDisplayedChild() == 0) {// 非编辑状态下只控制当前锁
			if (backCancelView != null) {
				List<String> actionList = backCancelView.getActionList();
				// Unlocks only for at least one action on a server version at or above "5.1.3"; an
				// empty list sends no request.
				if (actionList != null && actionList.size() >= 1
						&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
					WorkflowUtils.unlockWorkFlowProcess(eDoc.getEdocID(),
							eDoc.getAffairID(), actionList, this,
							new IWorkflowLock() {

								@Override
								public void lockResult(MResultMessage result) {
									if (result.isSuccess()) {
									}
								}

								@Override
								public void lockError() {

								}
							});
				}
			}
			// On the document view the locks are released and the event is not consumed, so the
			// caller closes the screen.
			unlockAllHandle();
			isFlower = false;
		} 
		else if (fgProcess != null && fgProcess.isEditer()) {
			exitConfirm();
		} else {
			isFlower = false;
		}
		return isFlower;
	}

	/**
	 * 解锁列表中所有工作流
	 */
	private void unlockAllHandle(){
		if (fgProcess != null) {
			List<String> handleMoreList = fgProcess.getProcessHandleList();
			// Same version gate as the track view: nothing is sent for an empty list or an older
			// server.
			if (handleMoreList.size() >= 1
					&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
				WorkflowUtils.unlockWorkFlowProcess(eDoc.getEdocID(),
						eDoc.getAffairID(), handleMoreList,
						this, new IWorkflowLock() {
							@Override
							public void lockResult(
									MResultMessage result) {
							}
							@Override
							public void lockError() {

							}
						});
			}
		}
		// The operation handler view keeps its own list of locked processes, released separately.
		if (handleView != null) {
			List<String> showMoreList = handleView.getProcessHandleList();

			if (showMoreList.size() >= 1
					&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
				WorkflowUtils.unlockWorkFlowProcess(eDoc.getEdocID(),eDoc.getAffairID(), showMoreList, this, new IWorkflowLock() {
					@Override
					public void lockResult(
							MResultMessage result) {
					}
					@Override
					public void lockError() {
					}
				});
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results, including request 10000 started in onClick, go on to the processing fragment.
		if (fgProcess != null)
			fgProcess.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		// After a refresh request, the previous page is refreshed and this screen closes.
		refreshPrePage(true);
		finish();
	}

	private void exitConfirm()
	{
		// Confirming repeats the no-edit exit steps of flowShowBack; cancelling leaves the
		// processing panel open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_tip))
				.setMessage(getString(R.string.document_handle_quit))
				.setPositiveButton(getString(R.string.common_sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								unlockAllHandle();
								fgProcess.inputControl();
								fgProcess.saveCLString();
								getWindow().setSoftInputMode(
										LayoutParams.SOFT_INPUT_ADJUST_PAN);
								initShowFlowButon();
								vfFlowContent.setDisplayedChild(0);
								actionBar.setFlowNavVisible();
								
							}
						}).setNegativeButton(getString(R.string.common_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 获得流程cap3按钮权限
	 */
	private void getFlowOperates() {
		// Positional arguments for the resolved getFlowOperates method: 4, the affair id and this
		// context.
		Object[] loginParms = { 4, eDoc.getAffairID(), this};
		// The method is looked up through MultiVersionController, and execute_asy runs it off the
		// UI thread with the listener's callbacks.
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "getFlowOperates", null);
		execute_asy(info, loginParms, new BizExecuteListener<MList<MHandleOperationElement>>(this) {
			@Override
			public void sucess(MList<MHandleOperationElement> result) {
				if (result != null) {
					operationList = result;
					HashMap<Integer, MHandleOperationElement> mmapOperstion = new HashMap<Integer, MHandleOperationElement>();
					for (MHandleOperationElement item : operationList
							.getValue()) {
						// If any operation is the modify operation, the show fragment is marked as
						// allowing modification.
						if (item.getOperateID() == MHandleOperationElement.C_iHandleOperation_Modify) {
							frShow.setIshasModify(true);
						}
						// Keyed by operate ID; if an ID repeats, the later element replaces the
						// earlier one.
						mmapOperstion.put(item.getOperateID(), item);
					}
					handleView = new FlowProcessHanderView(
							EdocShowActivity.this);
					// The handler view gets the operation map, the affair state, the summary and
					// the show fragment's script.
					handleView.setButtonData(mmapOperstion,
							affairState, eDoc, frShow.getJavaScript());
					llHanderBar
							.addView(handleView, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				}
			}
			@Override
			public void onPostExecute() {
				super.onPostExecute();
				// Null here means no successful non-null result has been stored, so a permission
				// error notice is broadcast.
				if (operationList == null) {
					sendNotifacationBroad(getString(R.string.document_show_permission_error));
				} else {
					if (operationList.getValue() != null && operationList.getValue().size() == 0) {
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		// Every finish path first clears SingnatureControl's shared instance.
		SingnatureControl.clearInstance();
		super.finish();
	}
	
	public int getHandlerType(){
		return mHandlerType;
	}
	
	/**
	 * Enters the processing panel and needs fgProcess, which exists only after init for a pending,
	 * handleable document.
	 */
	public void handlerProcess(int handlerType) {
		actionBar.setFlowNavGone();
		mHandlerType = handlerType;
		vfFlowContent.setDisplayedChild(1);
		vfFlowContent.requestFocus(1);
		fgProcess.intiRightButton();
		fgProcess.initHanlderState();
		frShow.getResult();
	}
	
	public int getFlowViewType()
	{
		return frShow.getCurrentViewType();
	}
	
	/**
	 * 流程关闭时解除所有锁定状态
	 */
	private void unlockEdoc(){
		long edocId = eDoc.getEdocID();
		int from = -1;
		// The source defaults to -1 when the bundle lacks the key.
		if(bundle.containsKey(EdocShowFragment.C_iEdoc_From)){//公文来源
			from = bundle.getInt(EdocShowFragment.C_iEdoc_From,-1);
		}
		// Release only happens for a non-zero document id and sources 3 or 7, on servers whose
		// version is at or above "5.1.3". A missing source stays
		// -1 and skips the release.
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0
				&& edocId != 0 && (from == 3 || from==7)){
			WorkflowUtils.unLockEdoc(edocId,eDoc.getBindOpinionCtr(), this, new IWorkflowLock() {
				@Override
				public void lockResult(MResultMessage result) {
				}
				@Override
				public void lockError() {
				}
			});
			// After the release, every entry in the "EdocSummary" preferences is cleared, but only
			// when both keys are present.
			SharedPreferences shared = getSharedPreferences("EdocSummary",Context.MODE_PRIVATE);
			if(shared!=null&&shared.contains("EdocSummary_edocId")&&shared.contains("EdocSummary_bindOpinion")){
				shared.edit().clear().commit();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing by any route other than the title-bar back button releases the document and
		// workflow locks here.
		if(!isBackClicked)
		{
			unlockEdoc();
			// 解锁所有工作流
			unlockAllHandle();
		}
	}

	public MEdocSummary geteDoc() {
		return eDoc;
	}

	public void seteDoc(MEdocSummary eDoc) {
		this.eDoc = eDoc;
	}
	
	public int getFlowState()
	{
		// Returns affairState only when a summary exists and supports handling; a pending document
		// without handling support gives 0.
		return (eDoc!=null)&&eDoc.isSupportHandle()?affairState:0;
	}
}
