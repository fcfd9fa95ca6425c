/*
 * Links organization screens and services to the organization server. Every method takes the
 * application context from its Context, casts it to M1ApplicationContext, builds an HTTP executor
 * and a new MOrganizationManagerImpl, and returns the manager's result unchanged. The calls cover
 * address-book settings, the offline address-book data keyed by local versions, concurrent units,
 * a unit by ID, and the password and avatar updates.
 */
package com.rentedex.mobile.android.biz.organization;

import android.content.Context;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOfflineAccountUpdateStatus;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MPersonInfoResult;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.organization.MOrganizationManager;
import com.rentedex.mobile.android.provider.organization.impl.MOrganizationManagerImpl;

import java.util.List;
import java.util.Map;

/**
 * 组织机构业务
 * 方法由 MultiVersionController 按名称反射调用，最后一个参数是发起调用的 Activity 或 Service，
 * 每次调用新建管理器和请求执行器。
 */
public class OrganizationBiz {

	/**
	 * 获取各单位的通讯录设置
	 */
	public MList<MAddressBookSetting> getAddressBookSetting(List<String> accountIDs, Context context) throws M1Exception {
		// The cast fails with ClassCastException if the application context is not an
		// M1ApplicationContext. Either an Activity or a Service may call.
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// accountIDs are string IDs, one per unit, and the list is passed on as given.
		return manager.getAddressBookSetting(accountIDs);
	}

	/**
	 * 根据本地离线通讯录版本号，获取需要更新的单位
	 */
	public MList<MOfflineAccountUpdateStatus> getOfflineNeedUpdateAccountList(Map<String, Object> accountVersions, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// accountVersions carries the local version for each unit and is forwarded unchanged.
		return manager.getOfflineNeedUpdateAccountList(accountVersions);
	}

	/**
	 * 获取离线通讯录的组织数据（人员或机构）
	 */
	public MOfflineOrgList getOfflineOrgEntitesList(Map<String, Object> params, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// params choose which entities come back, and the map is forwarded unchanged.
		return manager.getOfflineOrgEntitesList(params);
	}

	/**
	 * 获取当前人员的兼职单位
	 */
	public MList<MOrgAccount> getConcurrentAccounts(Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return manager.getConcurrentAccounts();
	}

	/**
	 * 根据ID获取单位
	 */
	public MOrgAccount getAccountByID(long accountID, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Takes a numeric ID, unlike the string IDs of getAddressBookSetting.
		return manager.getAccountByID(accountID);
	}

	/**
	 * 修改登录密码，返回结果提示
	 */
	public String modifyMemberPassword(String loginName, String oldPassword, String newPassword, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// All three values go through as String arguments. The reply is a raw String message, not
		// an M-type wrapper.
		return manager.modifyMemberPassword(loginName, oldPassword, newPassword);
	}

	/**
	 * 更新人员头像
	 */
	public MPersonInfoResult updatePersonImage(long imageId, String createDate, Context context) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		MOrganizationManager manager = new MOrganizationManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// imageId and createDate are passed together. The result object carries the updated person
		// info.
		return manager.updatePersonImage(imageId, createDate);
	}
}
