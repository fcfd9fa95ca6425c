/*
 * Wraps the create, list, edit and delete calls for saved common phrases in background tasks. Each
 * method builds an AbsAsyncTask around the caller's handler and gets a common-use-words manager
 * from SAProviderFactory with that handler's request executor. It forwards the token and its other
 * arguments to that manager, then starts the task and returns it. On an OAInterfaceException, the
 * task stores an error with an operation-specific message resource. It then returns its starting
 * value: null for the Integer and list calls, false for the Boolean ones.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISACommonUseWordsManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexCommonUseWords;

import java.util.List;

public class SACommonUseWordsService {
	
	/**
	 * Created once when the class loads, so getInstance always hands back this object.
	 */
	private static SACommonUseWordsService service = new SACommonUseWordsService();
	
	private SACommonUseWordsService(){
		
	}
	
	public static SACommonUseWordsService getInstance(){
		if(service == null){
			service = new SACommonUseWordsService();
		}
		return service;
	}
	
	/**
	 * 批量创建常用语
	 * @param wordsArray 常用语数组
	 */
	public AbsAsyncTask<Void, Void, Integer> createMutiCommonUseWords(final String token, final String[] wordsArray, AbsSADataProccessHandler<Void, Void, Integer> handler){
		// The Integer comes straight from the manager; the code here does not check it against the
		// length of wordsArray.
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler){

			@Override
			protected Integer doInBackground(Void... params) {
				// Starts as null, so a caught failure gives the handler null rather than a count.
				Integer result = null;
				try {
					ISACommonUseWordsManager manager = SAProviderFactory.getCommonUseWordsManager(this.handler.getRequestExecutor());
					// wordsArray is passed on unchanged, so an empty or null array reaches the
					// manager as it is.
					result = manager.createMutiCommonUseWords(token, wordsArray);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_createMutiCommonUseWords);
				}
				return result;
			}
			
		};
		// execute is called here, so the returned task is already running when the caller receives
		// it.
		task.execute();
		return task;
	}
	
	/**
	 * 新建单个常用语
	 * @param words 常用语
	 */
	public AbsAsyncTask<Void, Void, Boolean> createSingleCommonUseWords(final String token, final String words, AbsSADataProccessHandler<Void, Void, Boolean> handler){
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler){

			@Override
			protected Boolean doInBackground(Void... params) {
				// Starts as false, so a failed create gives false to the handler; for example, a
				// server error leaves result false and also records
				// error_createSingleCommonUseWords.
				Boolean result = false;
				try {
					ISACommonUseWordsManager manager = SAProviderFactory.getCommonUseWordsManager(this.handler.getRequestExecutor());
					result = manager.createSingleCommonUseWords(token, words);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_createSingleCommonUseWords);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取常用语列表
	 */
	public AbsAsyncTask<Void, Void, List<RentedexCommonUseWords>> getCommonUseWords(final String token, AbsSADataProccessHandler<Void, Void, List<RentedexCommonUseWords>> handler){
		AbsAsyncTask<Void, Void, List<RentedexCommonUseWords>> task = new AbsAsyncTask<Void, Void, List<RentedexCommonUseWords>>(handler){
			
			@Override
			protected List<RentedexCommonUseWords> doInBackground(
					Void... params) {
				// Null here tells a failed fetch apart from a successful one that returns an empty
				// list.
				List<RentedexCommonUseWords> result = null;
				try {
					ISACommonUseWordsManager manager = SAProviderFactory.getCommonUseWordsManager(this.handler.getRequestExecutor());
					result = manager.getCommonUseWords(token);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getCommonUseWords);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 编辑常用语
	 * @param targetID 常用语ID
	 * @param newWords 新的语句
	 */
	public AbsAsyncTask<Void, Void, Boolean> updateCommonUseWords(final String token, final long targetID, final String newWords, AbsSADataProccessHandler<Void, Void, Boolean> handler){
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler){
			
			@Override
			protected Boolean doInBackground(
					Void... params) {
				// The false default means that false reaches the handler both when the manager
				// reports no update and when an OAInterfaceException was caught; only the stored
				// error object separates the two.
				Boolean result = false;
				try {
					ISACommonUseWordsManager manager = SAProviderFactory.getCommonUseWordsManager(this.handler.getRequestExecutor());
					// targetID identifies the existing phrase, and newWords replaces its text.
					result = manager.updateCommonUseWords(token, targetID, newWords);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_updateCommonUseWords);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 删除常用语
	 * @param targetID 常用语ID
	 */
	public AbsAsyncTask<Void, Void, Boolean> deleteCommonUseWords(final String token, final long targetID, AbsSADataProccessHandler<Void, Void, Boolean> handler){
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler){
			
			@Override
			protected Boolean doInBackground(
					Void... params) {
				// Like the update call, a caught failure leaves this false, so a failed delete
				// looks to the handler like a delete the manager rejected.
				Boolean result = false;
				try {
					ISACommonUseWordsManager manager = SAProviderFactory.getCommonUseWordsManager(this.handler.getRequestExecutor());
					result = manager.deleteCommonUseWords(token, targetID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_deleteCommonUseWords);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
}
