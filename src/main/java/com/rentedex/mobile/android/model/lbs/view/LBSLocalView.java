/*
 * Lays out two equal-width spinners, province then city, each holding exactly one item set by
 * loadSpinner. getCity returns the city spinner's selection, and getLocalString joins it with the
 * stored full province name.
 */
package com.rentedex.mobile.android.model.lbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注坐标时的所在地区选择：省、市两个下拉框，内容为定位得到的省和市，
 * 搜索地址时用所选地区限定范围
 */
public class LBSLocalView extends LinearLayout {

	private Spinner spProvince;
	private Spinner spCity;
	/** 省的全称，如"广东省" */
	private String provinceName = "";

	public LBSLocalView(Context context) {
		super(context);
		init(context);
	}

	public LBSLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		spProvince = new Spinner(context);
		spCity = new Spinner(context);
		// Weight 1 with zero width splits the row evenly between the two spinners.
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		addView(spProvince, lp);
		addView(spCity, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * 加载定位到的地区
	 * 
	 * @param province 显示的省名（直辖市时为市名）
	 * @param provinceName 省的全称，没有时为空串
	 * @param city 城市，没有时为空串
	 */
	public void loadSpinner(String province, String provinceName, String city) {
		// Null is stored as an empty string so getLocalString can call length and startsWith
		// without a null check.
		this.provinceName = provinceName == null ? "" : provinceName;
		spProvince.setAdapter(createAdapter(province));
		if (city == null || "".equals(city)) {
			// 直辖市：只有一级
			spCity.setAdapter(createAdapter(province));
		} else {
			spCity.setAdapter(createAdapter(city));
		}
	}

	private ArrayAdapter<String> createAdapter(String item) {
		List<String> items = new ArrayList<String>();
		// A null item becomes an empty entry, so after loadSpinner each spinner has one item and a
		// selection.
		items.add(item == null ? "" : item);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private String selected(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		// Covers a spinner with no adapter, before loadSpinner has run, by returning an empty
		// string.
		return item == null ? "" : item.toString();
	}

	/**
	 * 所选城市
	 */
	public String getCity() {
		return selected(spCity);
	}

	/**
	 * 所选地区的文字，如"广东省广州市"；直辖市只有市名
	 */
	public String getLocalString() {
		String city = getCity();
		// Avoids doubling the province: with provinceName "广东省", city "广州市" gives "广东省广州市", while
		// a city already starting with "广东省", or an empty provinceName, returns the city alone.
		if (provinceName.length() == 0 || city.startsWith(provinceName)) {
			return city;
		}
		return provinceName + city;
	}
}
