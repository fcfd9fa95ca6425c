/*
 * Base list adapter for no-flow form rows, holding the state its subclasses draw on. That state is
 * the selection map keyed by data ID, the form's basic info with its columns, the show type, and
 * whether the open control shows. It also keeps the last clicked item and the two-way list
 * fragment the rows scroll with. getView returns null here, so a subclass must override it before
 * the adapter feeds a list.
 */
package com.rentedex.mobile.android.model.business.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.fragment.TwoWayListFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;

import java.util.Map;

public class BaseBusinessNoFlowListAdapter extends ArrayListAdapter<MNoflowFormDataItem>{
	
	/**
	 * Callback for a row's operate button; it receives that row's data item.
	 */
	public interface OnOperateBtnOnClick {
		void onClick(MNoflowFormDataItem DataItem);
	}
	
	protected OnOperateBtnOnClick operBtnOnClick;
    
    protected Map<Long, MNoflowFormDataItem> mapSelectData;
    
    protected MNoFlowFormBasicInfo baseInfo;

    protected BaseActivity context;
    
    protected int showType; 
    
    protected boolean isCanCheck;
    
    /**当前选择的item*/
    private MNoflowFormDataItem currChickItem;
	
	protected TwoWayListFragment bn2;
    
    /**
     * Stores references only: the selection map and basic info stay shared with the caller, so the
     * caller's later changes show in the adapter.
     */
    public BaseBusinessNoFlowListAdapter(BaseActivity pcontext,TwoWayListFragment pbn2,int pstype,boolean isCanCheck,Map<Long, MNoflowFormDataItem> pmSelectData,MNoFlowFormBasicInfo baseinfo){
    	super(pcontext);
    	this.context = pcontext;
    	this.showType = pstype;
    	this.isCanCheck = isCanCheck;
    	mapSelectData = pmSelectData;
    	baseInfo = baseinfo;
    	bn2 = pbn2;
    }
    
    /**
     * 获取当前已选的数据
     * @return
     */
    public Map<Long, MNoflowFormDataItem> getMapSelectData() {
		return mapSelectData;
	}

    /**
     * 设置当前选择的数据 
     * @param mapSelectData
     */
	public void setMapSelectData(Map<Long, MNoflowFormDataItem> mapSelectData) {
		this.mapSelectData = mapSelectData;
	}
	
	/**
	 * 获取当前表单基本数据
	 * @return
	 */
	public MNoFlowFormBasicInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(MNoFlowFormBasicInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public OnOperateBtnOnClick getOperBtnOnClick() {
		return operBtnOnClick;
	}

	public void setOperBtnOnClick(OnOperateBtnOnClick operBtnOnClick) {
		this.operBtnOnClick = operBtnOnClick;
	}
	/**
	 * 获取当前点击的item
	 * @return
	 */
	public MNoflowFormDataItem getCurrChickItem() {
		return currChickItem;
	}

	public void setCurrChickItem(MNoflowFormDataItem currChickItem) {
		this.currChickItem = currChickItem;
	}

	/**
	 * Placeholder row view; subclasses such as BusinessNoFlowListAdapter build the real rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
