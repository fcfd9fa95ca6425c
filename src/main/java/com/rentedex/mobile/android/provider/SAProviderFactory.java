package com.rentedex.mobile.android.provider;

import android.content.Context;

import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.impl.SAArchiveManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAAttachmentContentManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAAttachmentManagerImpl;
import com.rentedex.mobile.android.provider.impl.SAAuthorizationManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SABulletinManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAChartFlowManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SACommonUseWordsManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAConferenceManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAContactManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SADiscussionManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SADocumentManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAFlowManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SANewsManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SANotificationManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAOAProfileManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAOrganizationManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAPlanManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAPreferenceConfigurationImpl;
import com.rentedex.mobile.android.provider.impl.SAScheduleManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SARentedexUtilManagerHttpImpl;
import com.rentedex.mobile.android.provider.impl.SAServerConfigurationImpl;
import com.rentedex.mobile.android.provider.impl.SASigneManagerImpl;
import com.rentedex.mobile.android.provider.impl.SASurveyManagerHttpImpl;

/**
 * <p>Title: ProviderFactory</p>
 * <p>Description: 各个模块Manager实例获得工厂类</p>
 */
public class SAProviderFactory {

	/**
	 * Every getter here creates a new manager on each call and caches nothing. Two managers built
	 * from the same executor share that executor object, so whatever state it carries is visible
	 * to both.
	 */
	public static ISAArchiveManager getArchiveManager(IDataRequestExecutor dataRequestExecutor) {
		ISAArchiveManager manager = new SAArchiveManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAAttachmentContentManager getAttachmentContentManager(IDataRequestExecutor dataRequestExecutor) {
		ISAAttachmentContentManager manager = new SAAttachmentContentManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAAuthorizationManager getAuthorizationManager(IDataRequestExecutor dataRequestExecutor) {
		ISAAuthorizationManager manager = new SAAuthorizationManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISABulletinManager getBulletinManager(IDataRequestExecutor dataRequestExecutor) {
		ISABulletinManager manager = new SABulletinManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAChartFlowManager getChartFlowManager(IDataRequestExecutor dataRequestExecutor) {
		ISAChartFlowManager manager = new SAChartFlowManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISACommonUseWordsManager getCommonUseWordsManager(IDataRequestExecutor dataRequestExecutor) {
		ISACommonUseWordsManager manager = new SACommonUseWordsManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAConferenceManager getConferenceManager(IDataRequestExecutor dataRequestExecutor) {
		ISAConferenceManager manager = new SAConferenceManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAContactManager getContactManager(IDataRequestExecutor dataRequestExecutor) {
		ISAContactManager manager = new SAContactManagerHttpImpl(dataRequestExecutor);
		return manager;
	}
	
	public static ISADiscussionManager getDiscussionManager(IDataRequestExecutor dataRequestExecutor) {
		ISADiscussionManager manager = new SADiscussionManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISADocumentManager getDocumentManager(IDataRequestExecutor dataRequestExecutor) {
		ISADocumentManager manager = new SADocumentManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAFlowManager getFlowManager(IDataRequestExecutor dataRequestExecutor) {
		ISAFlowManager manager = new SAFlowManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISANewsManager getNewsManager(IDataRequestExecutor dataRequestExecutor) {
		ISANewsManager manager = new SANewsManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISANotificationManager getNotificationManager(IDataRequestExecutor dataRequestExecutor) {
		ISANotificationManager manager = new SANotificationManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAOAProfileManager getProfileManager(IDataRequestExecutor dataRequestExecutor) {
		ISAOAProfileManager manager = new SAOAProfileManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAOrganizationManager getOrganizationManager(IDataRequestExecutor dataRequestExecutor) {
		ISAOrganizationManager manager = new SAOrganizationManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAPlanManager getPlanManager(IDataRequestExecutor dataRequestExecutor) {
		ISAPlanManager manager = new SAPlanManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISAScheduleManager getScheduleManager(IDataRequestExecutor dataRequestExecutor) {
		ISAScheduleManager manager = new SAScheduleManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	public static ISASurveyManager getSurveyManager(IDataRequestExecutor dataRequestExecutor) {
		ISASurveyManager manager = new SASurveyManagerHttpImpl(dataRequestExecutor);
		return manager;
	}
	
	public static ISARentedexUtilManager getRentedexUtilManager(IDataRequestExecutor dataRequestExecutor) {
		ISARentedexUtilManager manager = new SARentedexUtilManagerHttpImpl(dataRequestExecutor);
		return manager;
	}

	/**
	 * This getter does not construct with new. The instance comes from
	 * SAServerConfigurationImpl.getInstance, so that class decides its lifetime and reuse. It is
	 * keyed on an Android Context rather than on a request executor, because it does not go
	 * through the HTTP layer.
	 */
	public static IServerConfigurationManager getServerConfigurationManager(Context ctx) {
		IServerConfigurationManager manager = SAServerConfigurationImpl.getInstance(ctx);
		return manager;
	}
	
	/**
	 * Like the server configuration getter, this delegates to getInstance with a Context instead
	 * of building a new object. No executor is involved.
	 */
	public static IPreferenceConfigurationManager getPreferenceConfigurationManager(Context ctx) {
		IPreferenceConfigurationManager manager = SAPreferenceConfigurationImpl.getInstance(ctx);
		return manager;
	}
	
	/**
	 * Result is chosen by the caller at the call site and is not checked here. It must match the
	 * IAttachmentCallback passed to download, since download returns whatever that callback
	 * produces.
	 */
	public static  <Result>ISAAttachmentManager<Result> getAttachmentManager(IDataRequestExecutor dataRequestExecutor){
		ISAAttachmentManager<Result> manager = new SAAttachmentManagerImpl<Result>(dataRequestExecutor);
		return manager;
	}
	/**
	 * This implementation is not an HttpImpl class, but it is still built on the executor, so it
	 * issues its requests through the same channel as the other managers.
	 */
	public static  ISASigneManager getSigneManager(IDataRequestExecutor dataRequestExecutor){
		ISASigneManager manager = new SASigneManagerImpl(dataRequestExecutor);
		return manager;
	}
}
