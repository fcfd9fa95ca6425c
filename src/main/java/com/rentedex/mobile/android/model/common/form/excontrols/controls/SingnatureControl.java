/*
 * Lets the user draw a signature for a form field and writes it back to the form. onFormContent
 * saves the request and calls showSignPop. showSignPop checks for an SD card and a fieldName,
 * caches signature properties and a SignPopWindow per fieldName, and shows the window over the
 * script's WebView. When drawing ends, the window's callback builds the display picture and stored
 * value. setContentToForm then sends them as command 15, and on success the list is also stored in
 * InitSingnatureContorl.signatureList under the field name.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.common.vo.signature.MJINGESignature;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.signa.DrawSignView;
import com.rentedex.mobile.android.model.signa.SignPopWindow;
import com.rentedex.mobile.android.model.signa.entity.SignatureData;
import com.rentedex.mobile.android.model.signa.utile.SignatureUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * @Description: 显示签名js处理类
 */
public class SingnatureControl extends ExtendedControlsable {
	/**
	 * clearInstance drops this shared object, so the next getInstance starts with empty caches.
	 */
	private static Controlsable instance;
	/**
	 * Activity of the previous request; onFormContent compares it with the current one to tell
	 * when the cached windows belong to another screen.
	 */
	private Activity operActivity;
	/**
	 * Replaced on every request. The pop-up callback reads fieldName and the record fields from it
	 * when the user finishes, not from the request that built the window.
	 */
	private LinkedHashMap<String, Object> tempMap = null;//存放签名页面的数据
    @SuppressWarnings("rawtypes")
	private Map<String,Properties> signMap ;//多个签名的属性
    @SuppressWarnings("rawtypes")
	private Map<String,SignPopWindow> signPopWindowMap;//多个签名对应的对象

	/**
	 * 单例模式的取得对象
	 * 
	 * @return Controlsable
	 */
	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new SingnatureControl();
		}
		return instance;
	}
	
	public static void clearInstance(){
		if(instance != null){
			instance = null;
		}
	}

	/**
	 * 响应js的回调接口
	 * 
	 * @return void
	 */
	@SuppressWarnings({ "rawtypes"})
	@Override
	public void onFormContent(Object o) {
		Activity tempOperActivity = getActivity();
		// Cached windows were built for the old activity, so a change of activity empties them;
		// signMap is kept.
		if(operActivity != tempOperActivity && signPopWindowMap != null){
			signPopWindowMap.clear();
		}
		operActivity = tempOperActivity;
		LinkedHashMap map=(LinkedHashMap)o;
		tempMap = map;
		showSignPop();
	}
	
	/**
	 * 签名数据显示屏幕
	 */
	private boolean setContentToForm(List<MJINGESignature> list){
		try {
			// Each entry gets picture data derived from its field value. An IOException is logged
			// and returns false, so the caller does not record the list.
			for (MJINGESignature sing : list) {
				SignatureData date = SignatureUtils.getPicInfoForDocument(sing.getFieldValue());
				sing.setPicData(date.getPicData());
			}
	        JsonEntity<List<MJINGESignature>> json = new JsonEntity<List<MJINGESignature>>();
	        json.setCommand(15);
	        json.setValue(list);
	        transformEntityToFormstring(json);
		} catch (IOException e) {
			CMPLog.i("signDrawError", "error build signature pic data " + e.toString());
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**开启签名的popWindow
	 */
	@SuppressWarnings("unchecked")
	private void showSignPop(){
		//签名先判断sdcard是否存在
		if(!FilePathUtils.judgeIsExistSdCard()){
			ActionBarBaseActivity activity = getActivity();
			activity.sendNotifacationBroad("无sd卡，不能进行签章操作");
			return;
		}
		if(tempMap == null){
			return;
		}
		if(signMap == null){
			signMap = new HashMap<String,Properties>();
		}
		// fieldName is the key for both caches, so a missing or null value ends the request with a
		// notice.
		if( !tempMap.containsKey("fieldName") || tempMap.get("fieldName") == null){
			ActionBarBaseActivity activity = getActivity();
			activity.sendNotifacationBroad("fileName is null");
			return;
		}
		int w1 = 0;
		int h1 = 0;
		// 每次取得的 生成properties存入map中
		final String signKey = tempMap.get("fieldName").toString();
		if(!signMap.containsKey(signKey)){
			// fieldValue must be present the first time a field is signed; its properties are
			// parsed only once per field name.
			signMap.put(signKey, SignatureUtils.getProperties(tempMap.get("fieldValue").toString()));
		}
		
		if(signPopWindowMap == null){
			signPopWindowMap = new HashMap<String,SignPopWindow>();
		}
		SignPopWindow spop;
		if(signPopWindowMap.containsKey(signKey)){
			spop = signPopWindowMap.get(signKey);
		}else{
			// width and height are strings such as "120.5px", and getNum keeps the digits of their
			// integer part. If parsing throws, the size stays 0.
			final String sw = tempMap.get("width").toString();
			final String sh = tempMap.get("height").toString();
			try {
				w1 = Integer.valueOf(getNum(sw));
				h1 = Integer.valueOf(getNum(sh));
			} catch (Exception e) {
				CMPLog.i("signDrawError", "获取控件的高宽出错");
			}
			final int w = w1;
			final int h = h1;
		    spop = new SignPopWindow(this.getActivity(),w1,h1, new DrawSignView.IReturnDate() {
				@Override
				public void selectDate(String path, String signName) {
					// A null or empty path means nothing was drawn, so the form is left unchanged.
					if (path == null || "".equals(path)) {
						return;
					}
					String returndata = path;
					String signKey = tempMap.get("fieldName").toString();
					@SuppressWarnings("rawtypes")
					Properties mapProperties = null;
					if(signMap.containsKey(signKey)){
						 mapProperties = signMap.get(signKey);
					}
					// hasSign is true only for a non-empty signName and is passed on to
					// creatValueString.
					boolean hasSign = false;
					if (signName != null && !"".equals(signName)) {
						hasSign = true;
						CMPLog.i("bbb",signName );
					}
					M1ApplicationContext m1Application = (M1ApplicationContext) getActivity().getApplication();
					String name = m1Application.getCurrMember().getOrgName();
					// org is handed to creatValueString; its hight is read only for the log line
					// below.
					IntHight org = new IntHight();
					// Both strings use the captured width and height, plus whether the script's
					// model type is C_iModelType_doc.
					String displayS = SignatureUtils.creatDisplayBitmap(name, returndata, mapProperties, w, h,
	                            javaScript.getModelType() == BaseRunJavaScript.C_iModelType_doc);;
					String valueS = SignatureUtils.creatValueString(name, returndata, mapProperties, w, h,
								javaScript.getModelType() == BaseRunJavaScript.C_iModelType_doc, hasSign,org);
					// If either string comes back null, nothing is sent to the form.
					if (displayS == null || valueS == null) {
						return;
					}
					CMPLog.i(""+org.hight +"      #33333333333333333333333333333333333333333   "+ sh+ "   "+(h > org.hight ? sh : "" + org.hight));
					List<MJINGESignature> list = new ArrayList<MJINGESignature>();
					MJINGESignature a = new MJINGESignature();
					a.setFieldValue(valueS);
					a.setPicData(displayS);
					a.setFieldName(tempMap.get("fieldName").toString());
					a.setRecordID(tempMap.get("recordID").toString());
					a.setSummaryID(tempMap.get("summaryID").toString());
					a.setVersion(tempMap.get("version").toString());
					// Width and height are returned as the original request strings, not as the
					// parsed numbers.
					a.setWidth(sw);
					a.setHeight(sh);
					list.add(a);
					if (setContentToForm(list)) {
						InitSingnatureContorl.signatureList.put(signKey, list);
					}
				}

				@Override
				public void selectCancle() {
				}
			});
			signPopWindowMap.put(signKey, spop);
		}
		// The cached or new window is shown over the script's WebView.
		spop.showSignPopWindow(javaScript.getWebView());
	}
	
	/**
	 * 获取签名图片的宽高
	 */
	private int getNum(String s){
		// Keeps only the digits before the first dot; for example, "120.5px" gives 120 and "w80"
		// gives 80. When no digits are left, the parse throws and 10 is returned. A null string
		// gives 0.
		int result = 0;
		if(s != null){
			String b = "";
			String[] SS = s.split("\\.");
			char[] cs = SS[0].toCharArray();
			for(char c : cs){
				if(c >='0' && c<= '9'){
					b += c; 
				}
			}
			result = 10;
			try {
				result = Integer.valueOf(b);
			} catch (Exception e) {
				CMPLog.i("tag", "error get pic wdith or higth "+e.toString());
			}
		}
		return result ;
	}
	
	/**
	 * Mutable int holder that is passed to creatValueString.
	 */
	public  class IntHight{
		public int hight;
	}
}
