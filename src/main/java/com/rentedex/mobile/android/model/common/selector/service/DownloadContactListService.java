/*
 * Keeps a local copy of the mobile contact list in sync with the server, running in the background
 * only when the active network is Wi-Fi. onHandleIntent reads the stored contact log and picks one
 * of two paths: a success value of 0 starts a full paged download, and any other value starts an
 * incremental update from the log's update time. The full download keeps requesting pages from its
 * own listener until the stored row count reaches the server total or a save fails. Both paths end
 * by requesting the private contact ids and writing them to the store.
 */
package com.rentedex.mobile.android.model.common.selector.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.model.common.selector.Entity.ContactLogEntity;
import com.rentedex.mobile.android.model.common.selector.dao.MMobileContactDao;
import com.rentedex.mobile.android.model.common.selector.dao.MMobileContactDaoImpl;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;

import java.util.List;

/**
 * 联系人相关操作服务
 * 
 */
public class DownloadContactListService extends IntentService {

	public final static String TAG = DownloadContactListService.class
			.getSimpleName();

	/**
	 * 每次请求联系人的数量
	 */
	public final static int CONTACT_SIZE = 200;

	/**
	 * Set to the service itself in onCreate, before any intent is handled. It supplies system
	 * services and is the context for every request and listener.
	 */
	private Context context;

	/**
	 * Created anew for each handled intent and captured by the listeners, which write pages, times
	 * and private ids through it.
	 */
	private MMobileContactDao dao;

	public DownloadContactListService() {
		// Used to name the worker thread, important only for debugging.
		super("test");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			// Any non-Wi-Fi connection passes the null check but leads to no download.
			boolean isWIFI = networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? true
					: false;
			dao = new MMobileContactDaoImpl(this);
			ContactLogEntity log = dao.getContactLogEntity();
			// Without a stored log record, neither path runs.
			if (log != null && isWIFI) {
				int success = log.getSuccess();
				if (success == 0) {// 首次更新
					CMPLog.i(TAG, "首次更新联系人");
					firstUpdateContact(dao);
				} else {// 增量更新
					CMPLog.i(TAG, "增量更新联系人列表");
					updateMobileContactList(dao, log);
				}
			}
		}
	}

	/**
	 * 首次获取所有联系人列表
	 * 
	 * @param dao
	 */
	private void firstUpdateContact(final MMobileContactDao dao) {
		/**
		 * 下载完全部联系人列表以后接着下载私人联系人
		 */
		// 下载私人联系人
		final BizExecuteListener<MString> privateListener = new BizExecuteListener<MString>(
				this.context) {
			@Override
			public void sucess(MString result) {
				String ids = result.getValue();
				dao.updatePrivateContacts(ids);
			}
		};
		// 下载全部联系人
		final BizExecuteListener<MPageData<MMobileContact>> listener = new BizExecuteListener<MPageData<MMobileContact>>(
				this.context) {
			@Override
			public void sucess(MPageData<MMobileContact> result) {
				List<MMobileContact> contacts = result.getDataList();
				// An empty page ends the chain without recording a time or requesting private
				// contacts.
				if (contacts != null && contacts.size() > 0) {
					boolean flag = dao.saveContacts(contacts);
					int total = result.getTotal();
					int startIndex = dao.queryContactSize();
					CMPLog.i(TAG, "getContactPageData total=" + total
							+ ",startIndex=" + startIndex);
					// The next offset is the stored row count, not a counter. Example: with a
					// total of 450, the requests start at 0, 200 and 400, and after the third save
					// the count is 450 and the chain stops.
					if (flag && startIndex < total) {
						ContactRequestToView.getContactPageData(context,
								startIndex, CONTACT_SIZE, this);
					} else {
						// The page's extend value becomes the base time for later incremental
						// runs, and the success value 1 sends the next run down the incremental
						// path. A failed save leaves the log untouched, so the next run starts the
						// first sync again.
						String tempTime = result.getExtend();
						if (flag) {
							dao.updateTempTime(tempTime, total, 1);
						}
						// 更新私人联系人
						ContactRequestToView.updatePrivateContactList(context,
								privateListener);
					}
				}
			}

			@Override
			public void error(M1Exception exception) {
				CMPLog.e("error", exception.toString());
			}
		};
		// Starting from the rows already stored lets an interrupted first sync continue where it
		// stopped.
		int startIndex = dao.queryContactSize();
		ContactRequestToView.getContactPageData(context, startIndex,
				CONTACT_SIZE, listener);
	}

	/**
	 * 根据条件增量更新联系人列表
	 * 
	 * @param dao
	 * @param contactLogEntity
	 */
	private void updateMobileContactList(final MMobileContactDao dao,
			final ContactLogEntity contactLogEntity) {
		// 下载私人联系人
		final BizExecuteListener<MString> privateListener = new BizExecuteListener<MString>(
				this.context) {
			@Override
			public void sucess(MString result) {
				String ids = result.getValue();
				dao.updatePrivateContacts(ids);
			}

		};

		final BizExecuteListener<MList<MMobileContact>> listener = new BizExecuteListener<MList<MMobileContact>>(
				this.context) {
			@Override
			public void sucess(MList<MMobileContact> result) {
				List<MMobileContact> list = result.getValue();
				if (list != null && list.size() > 0) {
					CMPLog.i(TAG, "updateMobileContactList=" + list.size());
					boolean flag = dao.updateContacts(list);
					String updateTime = result.getExtend();
					// The log advances only when the update saved and the server sent a time;
					// otherwise the next run asks again from the old time.
					if (flag && !TextUtils.isEmpty(updateTime)) {
						int count = dao.queryContactSize();
						dao.updateTempTime(updateTime, count, 1);
					}

				}
				// Private contacts are refreshed even when no contact changed.
				ContactRequestToView.updatePrivateContactList(context,
						privateListener);
			}
		};
		// 增量更新联系人
		ContactRequestToView.updateMobileContactList(context,
				contactLogEntity.getUpdateTime(), listener);
	}

}
