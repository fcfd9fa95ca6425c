/*
 * Turns a scanned QR code's parameter map into a ScanBusinessEntity and opens the matching screen.
 * parseScanResult round-trips the map through JSON text and returns null on failure.
 * handerScanBusiness then branches on moduleType to the flow screen, a choice dialog or the detail
 * screen. Both openBusinessDetailed overloads end in one BusinessShowActivity launch; the entity
 * overload first derives the right id, template id and operation type from the entity and the
 * chosen permission.
 */
package com.rentedex.mobile.android.model.business.utile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.entity.ScanBusinessAppEntity;
import com.rentedex.mobile.android.model.business.entity.ScanBusinessEntity;
import com.rentedex.mobile.android.model.business.entity.TMNoFlowFormAuth;
import com.rentedex.mobile.android.model.business.fragment.HanderScanBusinessDialog;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessLoadScanResultUtile {
	
	/**
	 * 将扫描的二维码结果解析成实体
	 * 
	 * @param fromParameter
	 * 		扫描的结果字符串转换成的Map
	 * @return
	 * 		扫描结果的实体，解析失败时为null
	 */
	public static ScanBusinessEntity parseScanResult(Map<String, Object> fromParameter) {
		ScanBusinessEntity scanBusinessEntity = null;
		try {
			String strData = JSONUtil.writeEntityToJSONString(fromParameter);
			scanBusinessEntity = JSONUtil.parseJSONString(strData, ScanBusinessEntity.class);
		} catch (M1Exception e) {
			e.printStackTrace();
			CMPLog.e("error", "解析二维码扫描结果错误：" + e.toString());
		}
		return scanBusinessEntity;
	}

	/**
	 * The entity must be non-null: parseScanResult returns null on failure, and getModuleType
	 * would then throw.
	 */
	public static void handerScanBusiness(ScanBusinessEntity scanBusinessEntity, BaseActivity baseActivity) {
		/**
		 * 根据扫描二维码得到的实体中的moduleType分类处理：
		 * 	1、协同直接正常打开协同
		 * 	2、无流程表单，有可用的表单应用时弹出选择框，否则直接打开
		 * 	3、直接打开详情
		 */
		int moduleType = scanBusinessEntity.getModuleType();
		if(moduleType == 1){
			Intent intent = new  Intent();
			intent.setClass(baseActivity, FlowShowActivity.class);
			Bundle bundle = new Bundle();
			// Opens the flow screen with origin code 3 and the scanned affair and summary ids,
			// without checking either id.
			bundle.putInt(FlowShowFragment.C_iFlow_From, 3);
			bundle.putLong(FlowShowFragment.C_iFlow_AffairID, scanBusinessEntity.getAffairID());
			bundle.putLong(FlowShowFragment.C_iFlow_SummaryID,scanBusinessEntity.getSummaryID());
			intent.putExtra("data", bundle);
			baseActivity.startActivity(intent);
		} else if(moduleType == 2){
			List<ScanBusinessAppEntity> scanBusinessAppEntityList = scanBusinessEntity.getApps();
			// With no apps, or with state "3", the dialog is skipped and details open directly
			// with a null permission, which means operation type 1000 and the entity's own
			// rightID.
			if(scanBusinessAppEntityList == null || scanBusinessAppEntityList.size() == 0 || "3".equals(scanBusinessEntity.getState())){
				openBusinessDetailed(scanBusinessEntity,null,baseActivity);
				return;
			}else{
				// Changes the entity's app lists before the dialog receives them. Each app's
				// update permissions are stamped with that app's id, and a synthetic "查看" entry
				// with view id "check" is appended; the entity overload below treats that entry as
				// view-only. Handling the same entity again appends a second check entry.
				for(ScanBusinessAppEntity appEntity : scanBusinessAppEntityList){
					List<TMNoFlowFormAuth> tmNoFlowFormAuthList = appEntity.getUpdateAuthList();
					if(tmNoFlowFormAuthList == null){
						tmNoFlowFormAuthList = new ArrayList<TMNoFlowFormAuth> ();
						appEntity.setUpdateAuthList(tmNoFlowFormAuthList);
					}
					for(TMNoFlowFormAuth tmNoFlowFormAuth : tmNoFlowFormAuthList){
						tmNoFlowFormAuth.setTemplateId(appEntity.getAppId());
					}
					
					TMNoFlowFormAuth noFlowFormAuthCheck = new TMNoFlowFormAuth();
					noFlowFormAuthCheck.setDisplayName("查看");
					noFlowFormAuthCheck.setRightID(appEntity.getRightID());
					noFlowFormAuthCheck.setTemplateId(appEntity.getAppId());
					noFlowFormAuthCheck.setViewID("check");
					tmNoFlowFormAuthList.add(noFlowFormAuthCheck);
				}
				HanderScanBusinessDialog dialog = HanderScanBusinessDialog.newInstance(scanBusinessEntity);
				dialog.show(baseActivity.getSupportFragmentManager(), "handerBuss");
			}
		} else if(moduleType == 3){
			// Module type 3 takes its template id from the first app when one exists, otherwise 0,
			// and opens with operation type 1002.
			long templateId = 0;
			List<ScanBusinessAppEntity> apps = scanBusinessEntity.getApps();
			if(apps != null && !apps.isEmpty() && apps.get(0) != null){
				templateId = apps.get(0).getAppId();
			}
			openBusinessDetailed(baseActivity,scanBusinessEntity.getModuleID(),templateId,moduleType,scanBusinessEntity.getRightID(),"1002","",0);
		} else {
			baseActivity.sendNotifacationBroad("不识别的二维码");
		}
	}
	
	
	/**
	 * Maps a chosen permission to launch values. A null permission uses the entity's rightID with
	 * template 0. View id "check" uses the permission's right and template with operation 1000,
	 * and any other permission uses them with operation 1003. The data id and module type come
	 * from the entity in every branch.
	 */
	public static void openBusinessDetailed(ScanBusinessEntity scanBusinessEntity,TMNoFlowFormAuth appentity,BaseActivity baseActivity){
		long dataID = 0;
		int moduleType = 0;
		String rightID = "";
		String OperType = "";
		long templateId = 0;
		if(appentity == null){
			dataID = scanBusinessEntity.getModuleID();
			moduleType = scanBusinessEntity.getModuleType();
			OperType = "1000";
			rightID = scanBusinessEntity.getRightID();
		}else if("check".equals(appentity.getViewID())){
			dataID = scanBusinessEntity.getModuleID();
			moduleType = scanBusinessEntity.getModuleType();
			OperType = "1000";
			rightID = appentity.getRightID();
			templateId = appentity.getTemplateId();
		}else{
			dataID = scanBusinessEntity.getModuleID();
			moduleType = scanBusinessEntity.getModuleType();
			OperType = "1003";
			rightID = appentity.getRightID();
			templateId = appentity.getTemplateId();
		}
		openBusinessDetailed(baseActivity,dataID,templateId,moduleType,rightID,OperType,"",0);
	}
	
	/**
	 * All detail launches in this code end here: typeKey 4, a fixed from code of 6, and the
	 * caller's origin in tfrom, all inside a bundle under "data".
	 */
	public static void openBusinessDetailed(Activity businessActivity,long dataID,long templateId,int moduleType,String rightID,String operType,String releObjId,int tfrom) {
		Intent intent = new Intent();
		intent.setClass(businessActivity,BusinessShowActivity.class);
		intent.putExtra("typeKey", 4);
		Bundle bundle = new Bundle();
		bundle.putInt("from", 6);
		bundle.putInt("tfrom", tfrom);
		
		bundle.putLong("dataID", dataID);
		bundle.putInt("moduleType", moduleType);
		bundle.putString("rightID", rightID);
		bundle.putString("OperType", operType);
		bundle.putLong("templateId", templateId);
		bundle.putString("relObjId", releObjId);
		intent.putExtra("data", bundle);
		businessActivity.startActivity(intent);
	}
}
