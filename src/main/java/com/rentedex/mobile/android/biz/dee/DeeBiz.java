/*
 * Fetches Dee master ids, data pages, field lists, sub data, form data and selection data through
 * an MDeeManager. It also runs the beforeHandleFormColl and executeTaskbeforeHandleColl tasks.
 * Every method follows one pattern: cast the activity's Application to M1ApplicationContext,
 * create a request executor with CreateRequestExecutorFactory, wrap it in a new MDeeManagerImpl,
 * and call the same-named method with the params map. No field is kept, so calls share nothing.
 * This class enforces no order between the before-handle calls and the data reads.
 */
package com.rentedex.mobile.android.biz.dee;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MDeeDataField;
import com.rentedex.apps.m1.dee.vo.MDeeTaskResult;
import com.rentedex.apps.m1.dee.vo.MFormDevTaskResult;
import com.rentedex.apps.m1.dee.vo.MSubDeeData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.dee.MDeeManager;
import com.rentedex.mobile.android.provider.dee.impl.MDeeManagerImpl;

import java.util.Map;

public class DeeBiz {

	public MString getMDeeMasterIds(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		// The cast throws ClassCastException before any request if the application is not an
		// M1ApplicationContext.
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The params map is forwarded as is. The manager decides which keys are required, so a
		// missing key surfaces only there.
		return deeManager.getMDeeMasterIds(params);
	}

	public MPageData<MDeeData> getMDeeDataList(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return deeManager.getMDeeDataList(params);
	}

	public MList<MDeeDataField> getMDeeDataFieldList(
			Map<String, Object> params, BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return deeManager.getMDeeDataFieldList(params);
	}

	public MList<MSubDeeData> getMSubDeeDataList(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return deeManager.getMSubDeeDataList(params);
	}

	public MString getMDeeFormData(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return deeManager.getMDeeFormData(params);
	}

	public MFormDevTaskResult beforeHandleFormColl(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// This returns an MFormDevTaskResult, while executeTaskbeforeHandleColl below returns an
		// MDeeTaskResult, although both forward a params map in the same way.
		return deeManager.beforeHandleFormColl(params);
	}
	
	   public MDeeTaskResult executeTaskbeforeHandleColl(Map<String, Object> params,BaseActivity activity) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) activity
                .getApplication();
        MDeeManager deeManager = new MDeeManagerImpl(
                CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return deeManager.executeTaskbeforeHandleColl(params);
    }

	/**
	 * 取DEE数据（表单中DEE任务的选择数据）
	 */
	public MList<String> selectDeeDataList(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDeeManager deeManager = new MDeeManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The manager's list of strings is returned directly, with no filtering or conversion
		// applied here.
		return deeManager.selectDeeDataList(params);
	}
}
