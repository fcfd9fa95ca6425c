/*
 * Opens a related document named by a JavaScript form request. onFormContent copies the map's
 * fields into an MAssociateDocument. It picks a source id, and it derives a "from" code from the
 * script's content and model types. It then passes the document and a base object id to the
 * handler from AttDocManager. Nothing is returned to the form, and onActivityResult does nothing.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.LinkedHashMap;

/**
 * @Description: 关联文档js处理类
 */
public class ShowRelatedDocControl extends ExtendedControlsable {
	private static Controlsable instance;

	/**
	 * 单例模式的取得对象
	 * 
	 * @return Controlsable
	 */
	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new ShowRelatedDocControl();
		}
		return instance;
	}

	/**
	 * 响应js的回调接口
	 * 
	 * @return void
	 */
	@Override
	public void onFormContent(Object o) {
		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) o;
		int moduleType = Integer.valueOf(map.get("moduleType").toString());
		MAssociateDocument doc = new MAssociateDocument();
		doc.setDocID(Long.valueOf(map.get("archiveID").toString()));
		// sourceID is used only when it is not the text "null" and parses to neither 0 nor -1; in
		// every other case affairID becomes the source id.
		if (!(map.get("sourceID").equals("null")) && Long.valueOf(map.get("sourceID").toString())!=0 && Long.valueOf(map.get("sourceID").toString())!=-1) {
			doc.setSourceID(Long.valueOf(map.get("sourceID").toString()));
		} else {
			doc.setSourceID(Long.valueOf(map.get("affairID").toString()));
		}
		doc.setModuleType(moduleType);
		doc.setType(Integer.valueOf(map.get("type").toString()));
		// An empty createDate leaves the creation date unset; otherwise the value is parsed as
		// yyyy-MM-dd.
		if(!"".equals(map.get("createDate").toString())){
			doc.setCreateDate(TransitionDate.StrToDate(map.get("createDate").toString(), "yyyy-MM-dd"));
		}
		String size=null;
		// An empty size becomes "0" so that Integer.valueOf gets a number.
		if("".equals(map.get("size").toString())){
			size="0";
		}else {
			size=map.get("size").toString();
		}
		doc.setSize(Integer.valueOf(size));
		doc.setModifyTime(TransitionDate.StrToDate((String) map.get("modifyDate"), "yyyy-MM-dd HH:mm"));
		doc.setName(map.get("name").toString());
		doc.setReference(javaScript.getContentType());
		// When verifyCode is absent, an empty string is stored instead.
		Object obj=map.get("verifyCode");
		if(obj!=null){
			doc.setVerifyCode(obj.toString());
		}else {
			doc.setVerifyCode("");
		}
		// from starts at 6 and becomes 10 for content type 1 or 9 for content type 5. Any model
		// type other than 0, 1 and 4 then overrides it; for example, content type 1 with model
		// type 7 gives 7.
		int from=6;
		long contentType=javaScript.getContentType();
		if(contentType==1){
			from=10;
		}
		if(contentType==5){
			from=9;
		}
		AttDocInterface attdoc = AttDocManager.getManager(doc);
		int type=javaScript.getModelType();
		if(type!=0 && type!=1 && type!=4){
			from=type;
		}else if(type==13){
			from=type;
		}
		doc.setMimeType("bdgl");
		// The current model id is used unless it is 0 and the request supplies its own
		// baseObjectID.
		String baseObjectID = javaScript.getCurrentModelID()+""; 
		if(javaScript.getCurrentModelID()==0 && map.containsKey("baseObjectID")){
			baseObjectID = map.get("baseObjectID").toString();
		}
		attdoc.showContent(getActivity(),baseObjectID, doc,from);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
