/*
 * Opens a related-form picker for a JavaScript form request and returns the chosen records to the
 * form. onFormContent saves the request map and starts FromAssDocActivity for result with request
 * code 111. It uses select type 1 for request types "2" and "3", and select type 2 otherwise. When
 * the picker returns with its flow result code, onActivityResult reads the selection JSON kept by
 * the application context and reshapes it with the saved map in getRelatedFormResult. It then
 * sends the result to the form as command 8, so it relies on an earlier onFormContent call on the
 * same shared instance.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.SelectArray;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;
import com.rentedex.mobile.android.model.from.entity.FromFlowFormDataItem;
import com.rentedex.mobile.android.model.from.entity.FromNoflowFormDataItem;
import com.rentedex.mobile.android.model.from.entity.SelectNoflowFromResultEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * @Description: 关联表单js处理类
 */
public class RelatedFormControl extends ExtendedControlsable {
	/**
	 * Lazily created by getInstance and shared by every caller, so the map field below is shared
	 * by all requests.
	 */
	private static Controlsable instance;

	/**
	 * Set by each onFormContent call and read later in onActivityResult, so a new request made
	 * before the picker returns replaces it.
	 */
	private LinkedHashMap<String, Object> map;
	/**
	 * Parses the toFormBean JSON strings into maps in getRelatedFormResult.
	 */
	private ObjectMapper mapper=new ObjectMapper();
	/**
	 * 单例模式的取得对象
	 * 
	 * @return Controlsable
	 */
	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new RelatedFormControl();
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
		this.map = (LinkedHashMap<String, Object>) o;
		try {
			// getRelatedFormResult repeats this type test and reads the no-flow part of the result
			// for "2" and "3" and the flow part otherwise, so the two checks must stay in step.
			if (map.get("type").toString().equals("3") || map.get("type").toString().equals("2")) {
				// The params entry is sent to the picker as a JSON string under its select map
				// key.
				String params = JSONUtil.writeEntityToJSONString(map.get("params"));
                Intent in = new Intent();
                in.setClass(getActivity(), FromAssDocActivity.class);
                in.putExtra(FromAssDocActivity.C_sFromAssDoc_Select_MapKey, params);
                in.putExtra("SelectType",1);
                getActivity().startActivityForResult(in, 111);
			} else {
				String params = JSONUtil.writeEntityToJSONString(map.get("params"));
				Intent in = new Intent();
				in.setClass(getActivity(), FromAssDocActivity.class);
				in.putExtra(FromAssDocActivity.C_sFromAssDoc_Select_MapKey, params);
				in.putExtra("SelectType", 2);
				// This branch also needs a toFormID entry, which Long.valueOf parses into the
				// target form id.
				in.putExtra(FromAssDocActivity.C_sFromAssDoc_Select_FormID, Long.valueOf(map.get("toFormID").toString()));
				getActivity().startActivityForResult(in, 111);
			}
		} catch (M1Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 111 with the picker's flow result code is handled; any other result
		// leaves the form unchanged.
		if (requestCode == 111 && resultCode == FromAssDocActivity.C_iAssDocFlow_ResultCode) {
			data.getStringExtra("result");
			M1ApplicationContext appContext = (M1ApplicationContext) getActivity().getApplicationContext();
			// The picker leaves its selection as JSON in the application context, not in the
			// intent. It is reset to an empty string right after reading so a later result cannot
			// pick it up again.
			String con = appContext.getFormResult();
			appContext.setFormResult("");
			try {
				SelectNoflowFromResultEntity entity = JSONUtil.parseJSONString(con, SelectNoflowFromResultEntity.class);
				try {
					// The returned map is the saved request map itself, now holding the selection
					// under "value".
					Map value=getRelatedFormResult(map, entity);
					JsonEntity<Map> json1 = new JsonEntity<Map>();
					// Command 8 carries the whole request map back to the form.
					json1.setCommand(8);
					json1.setValue(value);
					transformEntityToFormstring(json1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 格式化关联数据
	 */
	@SuppressWarnings("unchecked")
	private LinkedHashMap<String,Object> getRelatedFormResult(LinkedHashMap<String, Object> map, SelectNoflowFromResultEntity entity) throws Exception {
		// Builds {"toFormId": id, "selectArray": [...]} and puts it under "value" in the passed
		// request map. That map, not the new inner map, is returned.
		LinkedHashMap<String,Object> value=new LinkedHashMap<String,Object>();
		if(map.get("type").toString().equals("3") || map.get("type").toString().equals("2")){
			// The target form id is the "id" key of the JSON object in toFormBean. If the key is
			// missing, an exception is thrown, and onActivityResult catches and prints it.
			String id = mapper.readValue(entity.getNoFlowBaseInfo().getToFormBean(), LinkedHashMap.class).get("id").toString();
			value.put("toFormId", id);
			List<SelectArray> selectList = new ArrayList<SelectArray>();
			for (FromNoflowFormDataItem item : entity.getNoFlowlistData()) {
				SelectArray select = new SelectArray();
				// No-flow rows use the item's data ID as the master data id.
				select.setMasterDataId(item.getItem().getDataID());
				select.setSubData(item.getSubList());
				selectList.add(select);
			}
			value.put("selectArray", selectList);
			map.put("value", value);
		}else{
			String id=mapper.readValue(entity.getFlowBaseInfo().getToFormBean(), LinkedHashMap.class).get("id").toString();
			value.put("toFormId", id);
			List<SelectArray> selectList = new ArrayList<SelectArray>();
			for (FromFlowFormDataItem item : entity.getFlowListData()) {
				SelectArray select = new SelectArray();
				// Flow rows use the summary ID, made into a string by concatenation; for example,
				// 42 becomes "42".
				select.setMasterDataId("" + item.getItem().getSummaryID());
				select.setSubData(item.getSubList());
				selectList.add(select);
			}
			value.put("selectArray", selectList);
			map.put("value", value);
		}
		
		return map;
	}

}
