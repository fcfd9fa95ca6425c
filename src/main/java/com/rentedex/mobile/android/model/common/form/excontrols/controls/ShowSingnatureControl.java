/*
 * Adds signature pictures to a form. onFormContent writes the JavaScript payload to JSON and
 * parses it back as a list of MJINGESignature. For each entry it fills in picture data derived
 * from the entry's field value. It then returns the whole list to the form as command 15. A JSON
 * or picture error is printed, and nothing is sent.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.common.vo.signature.MJINGESignature;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.signa.entity.SignatureData;
import com.rentedex.mobile.android.model.signa.utile.SignatureUtils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * @Description: 显示签名js处理类
 */
public class ShowSingnatureControl extends ExtendedControlsable {
	private static Controlsable instance;

	/**
	 * 单例模式的取得对象
	 * 
	 * @return Controlsable
	 */
	public static synchronized Controlsable getInstance() {
		if (instance == null) {
			instance = new ShowSingnatureControl();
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
		String temp;
		try {
			// The JSON round trip turns the untyped payload into typed signature objects.
			temp = JSONUtil.writeEntityToJSONString(o);
			List<MJINGESignature> list=JSONUtil.parseJSONString(temp, new TypeReference<List<MJINGESignature>>(){});
			for (MJINGESignature sing : list) {
				// An IOException from any single entry stops the whole list from being sent.
				SignatureData date = SignatureUtils.getPicInfoForDocument(sing.getFieldValue());
				sing.setPicData(date.getPicData());
			}
	        JsonEntity<List<MJINGESignature>> json = new JsonEntity<List<MJINGESignature>>();
	        json.setCommand(15);
	        json.setValue(list);
	        transformEntityToFormstring(json);
		} catch (M1Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
