/*
 * Parses the same definitions as PropertyConvert_SubObject but with square brackets, reports the
 * array type, and hides out( entries from getFieldFilterInfo.
 */
package com.rentedex.oainterface.common.propertyfilter;

public class PropertyConvert_ArrayObject extends
		PropertyConvert_SubObject implements IPropertyConvertInfo {
	public PropertyConvert_ArrayObject(){
		super.toStringName="ArrayObject";
		super.flageStart="[";
		super.flageEnd="]";
		super.returnOutHash=false;
	}

	@Override
	public int getConvertType() {
		return IPropertyConvertInfo.C_iConvertType_ArrayObjectFilter;
	}

	

}
