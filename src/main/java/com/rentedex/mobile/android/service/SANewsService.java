/*
 * Wraps each news request in an AbsAsyncTask that is started before it is returned: one article, a
 * paged list for a type, the types under a type, a keyword search, a single type lookup, the
 * latest items and their count. Inside each task's doInBackground, SAProviderFactory builds a news
 * manager from the handler's request executor, and the matching manager method is called with the
 * arguments the task captured. Its value becomes the task result. When the manager throws
 * OAInterfaceException, the exception goes to setErrorObj with a message resource tied to that
 * method, and the result stays null. One instance is shared through getInstance.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISANewsManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;

import java.util.List;

public class SANewsService {
	/**
	 * Created eagerly when the class loads, and the private constructor stops other code from
	 * making more, so getInstance normally returns this object.
	 */
	private static SANewsService service = new SANewsService();
	
	private SANewsService(){
		
	}
	
	/**
	 * Returns the shared instance, building a new one only if the field is null.
	 */
	public static SANewsService getInstance(){
		if(service == null){
			service = new SANewsService();
		}
		return service;
	}
	
	/**
	 * Starts the task at once and returns it. The result is the RentedexNews from the manager, or
	 * null when the manager throws OAInterfaceException; newsID and from are passed through
	 * unchanged.
	 */
	public AbsAsyncTask<Void, Void, RentedexNews> getNews(String token, long newsID, int from, AbsSADataProccessHandler<Void, Void, RentedexNews> handler) {
		AbsAsyncTask<Void, Void, RentedexNews> task = new AbsAsyncTask<Void, Void, RentedexNews>(handler) {
			@Override
			protected RentedexNews doInBackground(Void... params) {
				RentedexNews result = null;
				try {
					// The manager is fetched inside the task on each run, so it uses the request
					// executor the handler reports when the task runs, not one held by this
					// service.
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.getNews(token, newsID, from);
				} catch (OAInterfaceException e) {
					// Only OAInterfaceException is caught here; it is paired with error_getNews
					// and result is left null, while any other exception is not handled in this
					// method.
					this.setErrorObj(e, R.string.error_getNews);
				}
				return result;
			}
		};
		// execute() runs before the return, so callers receive a task that has already been
		// started.
		task.execute();
		return task;
	}
	
	/**
	 * Paged fetch of list items for one news type; startIndex and rowCount go to the manager
	 * unchanged, and the page object or null comes back.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>> getNewsList(String token, long newsTypeID, int spaceType, int startIndex, int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>>(handler) {
			@Override
			protected RentedexPageObject<RentedexNewsListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexNewsListItem> result = null;
				try {
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.getNewsList(token, newsTypeID, spaceType, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					// On failure the page result stays null, so the handler sees no page object at
					// all rather than an empty one.
					this.setErrorObj(e, R.string.error_getNewsList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * Fetches the list of news types for typeID within spaceType; a failed call yields null rather
	 * than an empty list.
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNewsType>> getNewsTypes(String token, long typeID, int spaceType, AbsSADataProccessHandler<Void, Void, List<RentedexNewsType>> handler) {
		AbsAsyncTask<Void, Void, List<RentedexNewsType>> task = new AbsAsyncTask<Void, Void, List<RentedexNewsType>>(
				handler) {
			@Override
			protected List<RentedexNewsType> doInBackground(Void... params) {
				List<RentedexNewsType> result = null;
				try {
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.getNewsTypes(token, typeID, spaceType);
				} catch (OAInterfaceException e) {
					this.setErrorObj(e, R.string.error_getNewsTypes);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * Keyword search with the same paging arguments as getNewsList; keyword, type and spaceType
	 * are forwarded as given.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>> searchNewses(String token, String keyword, int type, int spaceType, int startIndex, int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>> handler){
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>>(handler){
			@Override
			protected RentedexPageObject<RentedexNewsListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexNewsListItem> result = null;
				try{
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.searchNewses(token, keyword, type, spaceType, startIndex, rowCount);
				}catch(OAInterfaceException ex){
					this.setErrorObj(ex, R.string.error_searchNewses);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * Looks up a single news type by its ID; the result is null when the manager throws
	 * OAInterfaceException.
	 */
	public AbsAsyncTask<Void, Void, RentedexNewsType> getNewsTypeByTypeID(String token, long typeID, AbsSADataProccessHandler<Void, Void, RentedexNewsType> handler) {
		AbsAsyncTask<Void, Void, RentedexNewsType> task = new AbsAsyncTask<Void, Void, RentedexNewsType>(
				handler) {
			@Override
			protected RentedexNewsType doInBackground(Void... params) {
				RentedexNewsType result = null;
				try {
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.getNewsTypeByTypeID(token, typeID);
				} catch (OAInterfaceException e) {
					this.setErrorObj(e, R.string.error_getNewsTypeByTypeID);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * Latest items for companyID in spaceType, paged by startIndex and rowCount like the other
	 * list calls.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>> getLatestNewsList(String token, long companyID, int spaceType, int startIndex, int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>> handler){
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNewsListItem>>(handler){
			@Override
			protected RentedexPageObject<RentedexNewsListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexNewsListItem> result = null;
				try{
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.getLatestNewsList(token, companyID, spaceType, startIndex, rowCount);
				}catch(OAInterfaceException ex){
					this.setErrorObj(ex, R.string.error_getLatestNewsList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * The count is a boxed Integer, so a failed call leaves it null rather than 0.
	 */
	public AbsAsyncTask<Void, Void, Integer> getLatestNewsTotal(String token, long companyID, int spaceType, AbsSADataProccessHandler<Void, Void, Integer> handler){
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler){
			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null;
				try{
					ISANewsManager manager = SAProviderFactory.getNewsManager(handler.getRequestExecutor());
					result = manager.getLatestNewsTotal(token, companyID, spaceType);
				}catch(OAInterfaceException ex){
					this.setErrorObj(ex, R.string.error_getLatestNewsTotal);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
}
