/*
 * Holds the responses of a batch in call order, finds or replaces them by id, and saves or loads
 * the list as version 1 under valueList. The list may contain null entries, and every id search
 * skips them.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.ArrayList;

/**
 * 服务返回集合
 */
public class RentedexResponseValueList extends DataPojo_Base {
	private static final String C_sPropertyName_ValueList = "valueList";
	private ArrayList<RentedexResponseValueEx> valueList;

	public RentedexResponseValueList() {
		fTypeName = getClass().getName();
		fVersion = 1;
		valueList = new ArrayList<RentedexResponseValueEx>();
	}

	public final void addValue(RentedexResponseValueEx aValue) {
		// There is no id check, so duplicates are allowed, and getValue then finds only the first.
		valueList.add(aValue);
	}

	public final RentedexResponseValueEx getValue(String aId) {
		RentedexResponseValueEx result = null;
		for (RentedexResponseValueEx fItem : valueList) {
			// A linear search that returns the first match, or null when there is none. aId must
			// not be null once a non-null entry exists, because aId.equals is called on it.
			if (fItem != null && aId.equals(fItem.getId())) {
				result = fItem;
				break;
			}
		}
		return result;
	}

	/**
	 * 设置对应Id的结果，列表中没有该Id时将该结果追加到列表末尾.
	 * 
	 */
	public final void setValue(String aId, RentedexResponseValueEx aValue) {
		int flen = valueList.size();
		for (int i = 0; i < flen; i++) {
			RentedexResponseValueEx item = valueList.get(i);
			// Example: with ids a and b, setValue("b", v) puts v at index 1 and setValue("c", v)
			// appends v at index 2. A null aValue replaces the match with null, which later
			// lookups skip.
			if (item != null && aId.equals(item.getId())) {
				valueList.set(i, aValue);
				return;
			}
		}
		addValue(aValue);
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj)
			throws OAInterfaceException {
		utils.loadListFromPrpertyArray(C_sPropertyName_ValueList, valueList, aObj,
				RentedexResponseValueEx.class);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj)
			throws OAInterfaceException {
		utils.saveListToPrpertyArray(C_sPropertyName_ValueList, valueList, aObj);
	}

}
