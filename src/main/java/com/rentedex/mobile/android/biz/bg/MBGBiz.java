/*
 * Fetches business-generator data through server managers: the menu comes from MBGManagerImpl, and
 * template-scoped collaboration lists and pre-creation come from MCollaborationManagerImpl. Each
 * method builds a fresh manager around a new HTTP executor from the given activity, makes one call
 * and returns the result. No state is kept between calls, and any M1Exception reaches the caller.
 */
package com.rentedex.mobile.android.biz.bg;

import android.app.Activity;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.bg.MBGManager;
import com.rentedex.mobile.android.provider.bg.impl.MBGManagerImpl;
import com.rentedex.mobile.android.provider.collaboration.MCollaborationManager;
import com.rentedex.mobile.android.provider.collaboration.impl.MCollaborationManagerImpl;

import java.util.Map;

/**
 * @ClassName MBGBiz
 * @Description 业务生成器（BG）Biz：菜单，以及按模板取的协同列表和新建
 */
public class MBGBiz {

	/**
	 * 取业务生成器菜单
	 * 
	 * @param activity
	 * @param startIndex
	 * @param size
	 */
	public MPageData<MBGMenu> getMenuList(Activity activity, int startIndex, int size)
			throws M1Exception {
		MBGManager bgManager = new MBGManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// Paging uses startIndex and size, passed through unchanged.
		return bgManager.getMenuList(startIndex, size);
	}

	/**
	 * 业务生成器的协同列表 加载更多
	 */
	public MPageData<MCollaborationListItem> loadMoreColListForBG(Activity activity,
			long templateID, int affairState, long lastestID, int startIndex, int size)
			throws M1Exception {
		MCollaborationManager manager = new MCollaborationManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// The arguments are forwarded in the same order: template, affair state, last id, start
		// index and size.
		return manager.loadMoreColListByTemplate(templateID, affairState, lastestID,
				startIndex, size);
	}

	/**
	 * 业务生成器的协同列表 刷新
	 */
	public MPageData<MCollaborationListItem> refreshCollaborationListForBG(Activity activity,
			long templateID, int affairState, int size, long lastestID) throws M1Exception {
		MCollaborationManager manager = new MCollaborationManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// Refresh takes size before lastestID, the reverse of the load-more order, and passes them
		// to the manager in that order.
		return manager.refreshCollaborationListByTemplate(templateID, affairState, size,
				lastestID);
	}

	/**
	 * 业务生成器的协同列表 搜索
	 */
	public MPageData<MCollaborationListItem> searchCollaborationListForBG(Activity activity,
			long templateID, int affairState, int searchMethod, String condition, int size,
			int startIndex) throws M1Exception {
		MCollaborationManager manager = new MCollaborationManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// The search method and condition text are forwarded unchanged, together with the page
		// size and start index.
		return manager.searchCollaborationListByTemplate(templateID, affairState,
				searchMethod, condition, size, startIndex);
	}

	/**
	 * 业务生成器 预新建协同
	 */
	public MCollaborationTemplate preCreateCollaborationForBG(Activity activity, long summaryID,
			long affairID, long templateID) throws M1Exception {
		MCollaborationManager manager = new MCollaborationManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// Plain pre-creation needs only the three ids; the styled variant below takes them in a
		// map.
		return manager.preCreateCollaboration(summaryID, affairID, templateID);
	}

	/**
	 * 业务生成器 按风格预新建协同（summaryID、affairID、templateID、style、firstPreCreate）
	 */
	public MCollaborationTemplate preCreateCollForBGWithStyle(Map<String, Object> parmsMap,
			Activity activity) throws M1Exception {
		MCollaborationManager manager = new MCollaborationManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		// The map is passed as is, so its keys must be the ones listed in this method's comment.
		return manager.preCreateCollWithStyle(parmsMap);
	}
}
