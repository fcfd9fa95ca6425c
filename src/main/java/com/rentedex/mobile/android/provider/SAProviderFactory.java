/*
 * Hands out the app's manager objects. Each getter that takes an IDataRequestExecutor builds a new
 * HTTP-backed implementation around that executor on every call. The two configuration getters
 * instead take an Android Context and delegate to their implementation's getInstance. Callers see
 * only the returned interface types, so swapping an implementation means changing a single line
 * here. Nothing is cached and no argument is checked, so a null executor reaches the
 * implementation's constructor unchanged.
 */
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
	 * A new manager is built on each call, so two calls with the same executor return two distinct
	 * objects that share that one executor. The executor-based getters below follow the same
	 * pattern.
	 */
	public static ISAArchiveManager getArchiveManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAArchiveManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAAttachmentContentManager getAttachmentContentManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAAttachmentContentManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAAuthorizationManager getAuthorizationManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAAuthorizationManagerHttpImpl(dataRequestExecutor);
	}

	public static ISABulletinManager getBulletinManager(IDataRequestExecutor dataRequestExecutor) {
		return new SABulletinManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAChartFlowManager getChartFlowManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAChartFlowManagerHttpImpl(dataRequestExecutor);
	}

	public static ISACommonUseWordsManager getCommonUseWordsManager(IDataRequestExecutor dataRequestExecutor) {
		return new SACommonUseWordsManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAConferenceManager getConferenceManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAConferenceManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAContactManager getContactManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAContactManagerHttpImpl(dataRequestExecutor);
	}
	
	public static ISADiscussionManager getDiscussionManager(IDataRequestExecutor dataRequestExecutor) {
		return new SADiscussionManagerHttpImpl(dataRequestExecutor);
	}

	public static ISADocumentManager getDocumentManager(IDataRequestExecutor dataRequestExecutor) {
		return new SADocumentManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAFlowManager getFlowManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAFlowManagerHttpImpl(dataRequestExecutor);
	}

	public static ISANewsManager getNewsManager(IDataRequestExecutor dataRequestExecutor) {
		return new SANewsManagerHttpImpl(dataRequestExecutor);
	}

	public static ISANotificationManager getNotificationManager(IDataRequestExecutor dataRequestExecutor) {
		return new SANotificationManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAOAProfileManager getProfileManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAOAProfileManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAOrganizationManager getOrganizationManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAOrganizationManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAPlanManager getPlanManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAPlanManagerHttpImpl(dataRequestExecutor);
	}

	public static ISAScheduleManager getScheduleManager(IDataRequestExecutor dataRequestExecutor) {
		return new SAScheduleManagerHttpImpl(dataRequestExecutor);
	}

	/**
	 * Every method of the returned ISASurveyManager takes the session token as its first argument,
	 * so callers must hold a token before using it.
	 */
	public static ISASurveyManager getSurveyManager(IDataRequestExecutor dataRequestExecutor) {
		return new SASurveyManagerHttpImpl(dataRequestExecutor);
	}
	
	public static ISARentedexUtilManager getRentedexUtilManager(IDataRequestExecutor dataRequestExecutor) {
		return new SARentedexUtilManagerHttpImpl(dataRequestExecutor);
	}

	/**
	 * Unlike the executor-based getters, construction is left to getInstance with the given
	 * Context. Whether the same object comes back across calls is decided by that method, not by
	 * this factory.
	 */
	public static IServerConfigurationManager getServerConfigurationManager(Context ctx) {
		return SAServerConfigurationImpl.getInstance(ctx);
	}
	
	/**
	 * Context-based like getServerConfigurationManager, so instance reuse again depends on the
	 * implementation's getInstance.
	 */
	public static IPreferenceConfigurationManager getPreferenceConfigurationManager(Context ctx) {
		return SAPreferenceConfigurationImpl.getInstance(ctx);
	}
	
	/**
	 * Result is fixed by the caller's assignment or explicit type argument, and the factory passes
	 * no type information. One executor can therefore back managers with different Result types.
	 * The chosen Result is the type the IAttachmentCallback given to download must produce.
	 */
	public static  <Result>ISAAttachmentManager<Result> getAttachmentManager(IDataRequestExecutor dataRequestExecutor){
		ISAAttachmentManager<Result> manager = new SAAttachmentManagerImpl<Result>(dataRequestExecutor);
		return manager;
	}
	/**
	 * Built once per call, like the HTTP getters, even though this implementation's name has no
	 * HttpImpl suffix.
	 */
	public static  ISASigneManager getSigneManager(IDataRequestExecutor dataRequestExecutor){
		return new SASigneManagerImpl(dataRequestExecutor);
	}
}
