/*
 * Runs an optional server-side custom check before a flow action goes ahead, and reports the
 * result to a DeeHanderInterface callback through doNext, stop or fromEditer. checkDeeDate picks a
 * path by server version. Servers in the middle range get one asynchronous beforeHandleFormColl
 * request. Newer servers go through checkDeeDate_5_1_0, which can call itself with the event id
 * the server returns, so events are chained until the server reports no next event. Both requests
 * carry the same map, built from the constructor's ids and opinion plus the action string from
 * getDeeHanderType. Every callback call is skipped while deeHander is null.
 */
package com.rentedex.mobile.android.model.dee.utile;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rentedex.apps.m1.dee.vo.MDeeTaskResult;
import com.rentedex.apps.m1.dee.vo.MFormDevTaskResult;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

import java.util.HashMap;
import java.util.Map;

/**
 *	@see	:	个性化处理工具类
 */
public class DeeForFlowHandlerUtile {

	/**
	 * Action code that getDeeHanderType maps to "start"; 1000 is outside the 0 to 10 codes handled
	 * in that switch.
	 */
	public static final int C_iFlowHandleWay_Send = 1000;// 流程操作:发送

	/**
	 * These ids and the opinion below are put into every request map under contentDataId, rightId,
	 * affairID and opinionContent.
	 */
	private String contentID, rightID;
	private long affridID;
	private String opionContent;//意见
	

	/**
	 * @see		: DeeForFlowHandlerUtile构造方法
	 * @param	: contentID,rightID,affridID, opinonContent
	 */
	public DeeForFlowHandlerUtile (String contentID, String rightID,
			long affridID, String opinonContent) {
		// Leaves deeHander null, so no result is reported unless setDeeHander is called before the
		// response arrives; the listeners read the field when they run, not when the request is
		// sent.
		this.contentID = contentID;
		this.rightID =  rightID;
		this.affridID = affridID;
		this.opionContent = opinonContent;
	}
	
	/**
	 * @see		: DeeForFlowHandlerUtile构造方法
	 * @param	: contentID,rightID,affridID, opinonContent,deeHanderInterface
	 */
	public DeeForFlowHandlerUtile (String contentID, String rightID,
			long affridID, String opinonContent, DeeHanderInterface deeHanderInterface) {
		this.contentID = contentID;
		this.rightID =  rightID;
		this.affridID = affridID;
		this.opionContent = opinonContent;
		this.deeHander = deeHanderInterface;
	}

	/**
	 * @see		: 异步调用个性化jar包
	 * @param	: wayOfHandle(处理方式) baseActivity
	 */
	public void checkDeeDate(final int wayOfHandle, final BaseActivity baseActivity) {
		
		// Versions are compared part by part as numbers. Below "5.0.4" the custom
		// check is skipped. Above "5.0.9" the event-chained call is used. "5.0.4" through "5.0.9"
		// inclusive use the single beforeHandleFormColl call. A null server version makes
		// compareVersion throw.
		if(HttpConfigration.compareVersion("5.0.4", HttpConfigration.getC_sServerversion()) > 0){
			//服务端版本5.0.4以下不用执行个性化,直接返回
			if (deeHander != null) {
				// Old server: the flow continues at once, with no request sent.
				deeHander.doNext();
			}
		}else if(HttpConfigration.compareVersion("5.0.9", HttpConfigration.getC_sServerversion()) < 0){
			//服务端版本高于5.0.9
			checkDeeDate_5_1_0 (wayOfHandle, null, baseActivity);
			return;
		}else{
			//服务端版本5.0.4至5.0.9
			final String deeWayOfHandle = getDeeHanderType(wayOfHandle);
			// A null action string means wayOfHandle has no mapping (for example 1, 4, 5 or 7), so
			// the request is skipped and the flow continues with doNext.
			if(deeWayOfHandle != null){
				// Positional arguments for the invoked method: index 0 holds the request map and
				// index 1 the activity.
				final Object[] loginParms = new Object[2];
				final Map<String, Object> params = new HashMap<String, Object>();

				params.put("contentDataId",this.contentID);
				params.put("rightId",this.rightID);
				// The long affridID is autoboxed to a Long in the map.
				params.put("affairID",this.affridID);
				
				params.put("opinionContent", opionContent);
				params.put("handleWay",deeWayOfHandle);
				
				loginParms[0] = params;
				loginParms[1] = baseActivity;
				// Looks up beforeHandleFormColl on DeeBiz through MultiVersionController;
				// execute_asy runs it and passes the outcome to sucess or error below.
				MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(DeeBiz.class,"beforeHandleFormColl",null);

				baseActivity.execute_asy(info,loginParms,new BizExecuteListener<MFormDevTaskResult>(baseActivity) {
					@Override
					public void sucess(MFormDevTaskResult m) {
						final String flowState = m.getFlowState();
						final int taskType = m.getTaskType();
						final String reason = m.getResultReason();
						
						// Compares the int through its string form, so this holds only when
						// taskType is 2.
						if ("2".equals(""+taskType)) {
							// Flow state "R" lets the action go ahead: with a reason, doNext waits
							// until the dialog is confirmed; with an empty reason it runs at once.
							if("R".equals(flowState)){
								if(!"".equals(reason)) {
									new AlertDialog.Builder(baseActivity).setTitle("提示信息").setMessage(reason)
									.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (deeHander != null) {
												deeHander.doNext();
											}
										}
									}).create().show();
								} else {
									if (deeHander != null) {
										deeHander.doNext();
									}
								}
							} else if("C".equals(flowState)){
								new AlertDialog.Builder(baseActivity).setTitle("失败信息").setMessage(reason)
								.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 走到这里的时候 已经是在ui线程所以在这里通知取消方法是有用的
										if (deeHander != null) {
											deeHander.stop(reason);
										}
									}
								}).create().show();
							}
						} else {
							// Task types other than 2 need no check, so the flow continues.
							if (deeHander != null) {
								deeHander.doNext();
							}
						}
					}
					
					@Override
					public void error(M1Exception e) {
						// A failed request blocks the action, and the exception message is both
						// shown and passed to stop.
						final String s = e.getMessage();
						new AlertDialog.Builder(baseActivity).setTitle("提示").setMessage(s)
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 走到这里的时候 已经是在ui线程所以在这里通知取消方法是有用的
										if (deeHander != null) {
											deeHander.stop(s);
										}
									}
								}).create().show();
					}
				});	
			}else{
				if (deeHander != null) {
					deeHander.doNext();
				}
			}
		}
	}
	
	
	/**
	 * 	@see		: 服务端版本高于5.0.9时使用
	 *  @param		: wayOfHandle,eventID,baseActivity
	 */
	public void checkDeeDate_5_1_0(final int wayOfHandle, final String eventID, final BaseActivity baseActivity) {
		// Same action mapping as the older path; an unmapped code skips the request and calls
		// doNext.
		final String deeWayOfHandle = getDeeHanderType(wayOfHandle);			//转化个性化提交方式
		if(deeWayOfHandle != null) {
			final Object[] loginParms = new Object[2];
			final Map<String, Object> params = new HashMap<String, Object>();
			
			params.put("contentDataId",this.contentID);
			params.put("rightId",this.rightID);
			params.put("affairID",this.affridID);
			
			params.put("opinionContent", opionContent);
			params.put("handleWay",deeWayOfHandle);
			// Null on the first call; on later calls it is the currentEventId returned by the
			// previous response, which moves the chain to the next event.
			params.put("currentEventId", eventID);		//处理事件ID
			
			loginParms[0] = params;
			loginParms[1] = baseActivity;
			// Unlike the older path, this calls executeTaskbeforeHandleColl, and the result is an
			// MDeeTaskResult.
			MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(DeeBiz.class,"executeTaskbeforeHandleColl",null);
			
			baseActivity.execute_asy(info,loginParms,new BizExecuteListener<MDeeTaskResult>(baseActivity) {
				@Override
				public void sucess(MDeeTaskResult m) {
					// The result is used only when the write-back JSON is present (it may be
					// empty) and the next-event flag is non-empty; otherwise the flow continues
					// with doNext.
					if (m != null && m.getBlockFormWriteBackJson() != null && m.getHasNaxtEvent() != null 
							&& (!"".equals(m.getHasNaxtEvent()))) {
						
						// A non-empty write-back JSON goes to fromEditer before any message is
						// shown or any further event is run.
						if(!m.getBlockFormWriteBackJson().equals("")) {
							if (deeHander != null) {
								deeHander.fromEditer(m.getBlockFormWriteBackJson());		//表单回写
							}
						}
						
						// "error" blocks the action with a dialog and stop; "info" shows a dialog
						// and then goes on; any other type goes on without a dialog.
						String blockInfoMsgType = m.getBlockInfoMsgType();
						if("error".equals(blockInfoMsgType)){
							String s = "";
							if(m.getBlockInfoReason() == null) {
								// Default text used when the server gives no reason.
								s = "交换数据失败";
							}else{
								s = m.getBlockInfoReason();
							}
							final String reason = s;
							(new AlertDialog.Builder(baseActivity)).setTitle(baseActivity.getString(R.string.common_tip)).setMessage(s)
							 .setNegativeButton(baseActivity.getString(R.string.common_close),
								 new DialogInterface.OnClickListener() {
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 // 走到这里的时候 已经是在ui线程所以在这里通知取消方法是有用的
									 if (deeHander != null) {
										 deeHander.stop(reason);
									 }
								 }
							 }).create().show();
							
						} else if("info".equals(blockInfoMsgType)){
							(new AlertDialog.Builder(baseActivity)).setTitle(baseActivity.getString(R.string.common_tip)).setMessage(m.getBlockInfoReason())
							 .setNegativeButton(baseActivity.getString(R.string.common_sure),
								 new DialogInterface.OnClickListener() {
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 // Only "true" starts another request. For example, a flag of
									 // "true" with currentEventId "e2" sends the next request with
									 // currentEventId "e2"; any other non-empty flag ends the
									 // chain with doNext.
									 if("true".equals(m.getHasNaxtEvent())){
										 String eventID =  m.getCurrentEventId();
										 checkDeeDate_5_1_0(wayOfHandle, eventID, baseActivity);
									 }else{
										 if (deeHander != null) {
											 deeHander.doNext();
										 }
									 }
								 }
							 }).create().show();
						} else {
							// Same next-event rule as the info branch, without waiting for a
							// dialog.
							if("true".equals(m.getHasNaxtEvent())){
								 String eventID =  m.getCurrentEventId();
								 checkDeeDate_5_1_0(wayOfHandle, eventID, baseActivity);
							 }else{
								 if (deeHander != null) {
									 deeHander.doNext();
								 }
							 }
						}
						
					} else {
						if (deeHander != null) {
							deeHander.doNext();
						}
					}
				}
				
				@Override
				public void error(M1Exception e) {
					// A failed request shows the exception message and stops the action once the
					// dialog is closed.
					final String s = e.getMessage();
					(new AlertDialog.Builder(baseActivity)).setTitle(baseActivity.getString(R.string.common_tip)).setMessage(s)
					 .setNegativeButton(baseActivity.getString(R.string.common_close),
						 new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 if (deeHander != null) {
								 deeHander.stop(s);
							 }
						 }
					 }).create().show();
				}
			});
		} else {
			if (deeHander != null) {
				deeHander.doNext();
			}
		}
	}
	

	/**
	 * 执行之后的事件接口
	 */
	public interface DeeHanderInterface{

		/**
		 * 执行之后的后续动作
		 */
		void doNext();

		/**
		 * 取消执行之后的后续动作
		 */
		void stop(String reason);
		
		/**
		 * 回写内容
		 */
		void fromEditer(String blockFormWriteBackJson);
		
	}
	
	private DeeHanderInterface deeHander;

	public DeeHanderInterface getDeeHander() {
		return deeHander;
	}

	public void setDeeHander(DeeHanderInterface deeHanderInterface) {
		this.deeHander = deeHanderInterface;
	}
	
	
	/**
	 * @see		: 转换流程处理类型
	 * @param	: wayofhandle (处理方式) 
	 */
	private String getDeeHanderType(int wayOfHandle) {
		// Codes with no case keep this null. For example, 6 gives "sumbit", 1000 gives "start" and
		// 1 gives null. Codes 0, 6 and 10 map to the same string.
		String deeWayOfHandle = null;
		switch (wayOfHandle) {
		case 0:
		case 6:
			deeWayOfHandle = "sumbit";
			break;
		case 2:
			deeWayOfHandle = "stepBack";
			break;
		case 3:
			deeWayOfHandle = "stepstop";
			break;
		case 9:
			deeWayOfHandle = "repeal";
			break;
		case 8:
			deeWayOfHandle = "takeback";
			break;
		case 10:
			deeWayOfHandle = "sumbit";
			break;
		case C_iFlowHandleWay_Send:
			deeWayOfHandle = "start";
			break;
		}
		return deeWayOfHandle;
	}

}
