/*
 * Declares the remote dee-area operations for the Android client. Every method takes a free-form
 * conditions map and returns a typed value object or throws M1Exception. MDeeManagerImpl sends
 * each call over HTTP under the same method name.
 */
package com.rentedex.mobile.android.provider.dee;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MDeeDataField;
import com.rentedex.apps.m1.dee.vo.MDeeTaskResult;
import com.rentedex.apps.m1.dee.vo.MFormDevTaskResult;
import com.rentedex.apps.m1.dee.vo.MSubDeeData;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

//dee专区
public interface MDeeManager {
	/**
	 * The map's keys are not checked on the client; MDeeManagerImpl serializes them as they are
	 * and leaves their meaning to the server.
	 */
	MString getMDeeMasterIds(Map<String, Object> conditions) throws M1Exception;
	
	MPageData<MDeeData> getMDeeDataList(Map<String, Object> conditions) throws M1Exception;
	
	MList<MDeeDataField> getMDeeDataFieldList(Map<String, Object> conditions) throws M1Exception;
	
	MList<MSubDeeData> getMSubDeeDataList(Map<String, Object> conditions) throws M1Exception;
	
	MString getMDeeFormData(Map<String, Object> conditions) throws M1Exception;
	
	MFormDevTaskResult beforeHandleFormColl(Map<String, Object> conditions) throws M1Exception;
	
	MDeeTaskResult executeTaskbeforeHandleColl(Map<String, Object> conditions) throws M1Exception;
	
	MList<String> selectDeeDataList(Map<String, Object> conditions) throws M1Exception;
}
