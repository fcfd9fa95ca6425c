/*
 * Lets the user pick associated documents in AssDocumentActivity and returns them to the caller as
 * JSON. execute keeps the callback and starts the picker with request code 1601. onResult later
 * reads the picked items from the map returned by AssDocumentUtils.getAssDocuMap and converts each
 * one to the CMP form with its numeric ids as strings. It then passes the JSON list to the stored
 * callback. The callback field links the two calls, so execute must run before onResult.
 */
package com.rentedex.mobile.android.model.cmp.component.local.ass;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.cmp.component.local.ass.entity.MAssociateDocumentForCMP;
import com.rentedex.mobile.android.model.common.assdocument.AssDocumentActivity;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;

import java.util.ArrayList;

/**
 * 关联文档组件
 *
 */
public class AssSelectComponent extends ILocalComponent{
	/**
	 * Set by execute and read by onResult; it stays null until execute has run.
	 */
	private IRequestCallBackInterface callback ;
	/**
	 * onResult acts only when the forwarded request code equals this value.
	 */
	public static int C_iAssSelectRequestCode_Ass = 1601;
	public AssSelectComponent(Activity activity) {
		super(activity);
	}

	@Override
	public void execute(String dotype, String parm, IRequestCallBackInterface callback) {
		this.callback = callback;
		Intent intent = new Intent();
		intent.setClass(activity, AssDocumentActivity.class);
		activity.startActivityForResult(intent, C_iAssSelectRequestCode_Ass);
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent intent) {
			if(requestCode==C_iAssSelectRequestCode_Ass){
				// Result code 1000 marks a confirmed selection. Any other code clears the map, so
				// nothing picked in an abandoned session stays in it.
				if(resultCode!=1000){
					AssDocumentUtils.getAssDocuMap().clear();
				}else{
					// Long ids become strings by concatenation, so docID 42 becomes "42".
					// AssOpenComponent parses such strings back with Long.valueOf.
					ArrayList<MAssociateDocumentForCMP> objects = new ArrayList<MAssociateDocumentForCMP>();
					for(MAssociateDocument item : AssDocumentUtils.getAssDocuMap().values()){
						MAssociateDocumentForCMP itemCMP = new MAssociateDocumentForCMP();
						itemCMP.setCategory(item.getCategory());
						itemCMP.setCreateDate(item.getCreateDate());
						itemCMP.setDocID(item.getDocID()+"");
						itemCMP.setIdentifier(item.getIdentifier());
						itemCMP.setMimeType(item.getMimeType());
						itemCMP.setModuleType(item.getModuleType());
						itemCMP.setName(item.getName());
						itemCMP.setOnlyShowContent(item.isOnlyShowContent());
						itemCMP.setReference(item.getReference()+"");
						itemCMP.setSize(item.getSize());
						itemCMP.setSourceID(item.getSourceID()+"");
						itemCMP.setSubReference(item.getSubReference()+"");
						itemCMP.setType(item.getType());
						itemCMP.setVerifyCode(item.getVerifyCode());
						objects.add(itemCMP);
					}
					// The map is emptied before serializing, so it is cleared even when writing
					// the JSON fails.
					AssDocumentUtils.getAssDocuMap().clear();
					try {
						String result = JSONUtil.writeEntityToJSONString(objects);
						callback.callback(result);
					} catch (M1Exception e) {
						Toast.makeText(activity, "选择关联文档失败！", Toast.LENGTH_SHORT).show();
					}
				}
				// 获得选择的关联文档列表
			}
	}
}
