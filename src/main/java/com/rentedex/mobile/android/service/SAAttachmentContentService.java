/*
 * Exposes four ways of reading an attachment's content as a paged RentedexTextPager. Each runs one
 * ISAAttachmentContentManager call inside an AbsAsyncTask that is started immediately and
 * returned. The manager is obtained on each run from SAProviderFactory with the handler's request
 * executor, and the call's arguments are forwarded unchanged. On OAInterfaceException the task
 * records the error with a message resource and yields null.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAAttachmentContentManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;

public class SAAttachmentContentService {
	/**
	 * Eagerly created shared instance handed out by getInstance; the private constructor prevents
	 * other instances.
	 */
	private static SAAttachmentContentService	service	= new SAAttachmentContentService();
	
	private SAAttachmentContentService(){}
	public static SAAttachmentContentService getInstance(){
		if(service == null){
			service = new SAAttachmentContentService() ;
		}
		return service ;
	}
	
	/**
	 * 以文本形式查看附件
	 * @param token 用户登录唯一标识
	 * @param attID 附件id
	 * @param pageNum 附件页数
	 * @param perPageWords 每页的行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexTextPager> viewAttchmentContent(final String token,final long attID,final int pageNum,final int perPageWords,AbsSADataProccessHandler<Void,Void,RentedexTextPager> handler){
		// Forwards attID, pageNum and perPageWords to viewAttchmentContent without checks, so a
		// pageNum of 0 or a negative perPageWords goes to the manager as is.
		AbsAsyncTask<Void,Void,RentedexTextPager> task = new AbsAsyncTask<Void, Void, RentedexTextPager>(handler) {

			@Override
			protected RentedexTextPager doInBackground(Void... params) {
				RentedexTextPager result = null ;
				try{
					ISAAttachmentContentManager manager = SAProviderFactory.getAttachmentContentManager(handler.getRequestExecutor()) ;
					result = manager.viewAttchmentContent(token, attID, pageNum, perPageWords);
				}catch(OAInterfaceException e){
					// This is the only method in the class that uses error_viewAttContent; the
					// other three report error_viewTextAtt.
					setErrorObj(e, R.string.error_viewAttContent) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 以文本形式查看附件
	 * @param token 用户登录唯一标识
	 * @param attID 附件id
	 * @param pageNum 附件页数
	 * @param perPageWords 每页的行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexTextPager> viewTextAttachment(final String token,final long attID,final int pageNum,final int perPageWords,AbsSADataProccessHandler<Void,Void,RentedexTextPager> handler){
		// Takes the same arguments as viewAttchmentContent but calls the manager's
		// viewTextAttachment instead, so the two differ only in which manager method serves the
		// page.
		AbsAsyncTask<Void,Void,RentedexTextPager> task = new AbsAsyncTask<Void, Void, RentedexTextPager>(handler) {

			@Override
			protected RentedexTextPager doInBackground(Void... params) {
				RentedexTextPager result = null ;
				try{
					ISAAttachmentContentManager manager = SAProviderFactory.getAttachmentContentManager(handler.getRequestExecutor()) ;
					result = manager.viewTextAttachment(token, attID, pageNum, perPageWords);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_viewTextAtt) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 以文本形式查看附件
	 * @param token 用户登录唯一标识
	 * @param attID 附件id
	 * @param pageNum 附件页数
	 * @param perPageWords 每页的行数
	 * @param type 类型参数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexTextPager> viewTextAttachmentByTypeParameter(final String token,final long attID,final int pageNum,final int perPageWords,final String type,AbsSADataProccessHandler<Void,Void,RentedexTextPager> handler){
		// Adds a type string that is passed straight through to viewTextAttachmentByTypeParameter;
		// a null type is not intercepted here.
		AbsAsyncTask<Void,Void,RentedexTextPager> task = new AbsAsyncTask<Void, Void, RentedexTextPager>(handler) {

			@Override
			protected RentedexTextPager doInBackground(Void... params) {
				RentedexTextPager result = null ;
				try{
					ISAAttachmentContentManager manager = SAProviderFactory.getAttachmentContentManager(handler.getRequestExecutor()) ;
					result = manager.viewTextAttachmentByTypeParameter(token, attID, pageNum, perPageWords,type);
				}catch(OAInterfaceException e){
					// Shares error_viewTextAtt with viewTextAttachment, so these two failures
					// cannot be told apart by message resource alone.
					setErrorObj(e, R.string.error_viewTextAtt) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 以文本形式查看附件
	 * @param token 用户登录唯一标识
	 * @param attID 附件id
	 * @param pageNum 附件页数
	 * @param perPageWords 每页的行数
	 * @param type 类型参数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexTextPager> viewAttchmentContentByTypeParameter(final String token,final long attID,final int pageNum,final int perPageWords,final String type,AbsSADataProccessHandler<Void,Void,RentedexTextPager> handler){
		// Type-parameter counterpart of viewAttchmentContent; on failure it reports
		// error_viewTextAtt.
		AbsAsyncTask<Void,Void,RentedexTextPager> task = new AbsAsyncTask<Void, Void, RentedexTextPager>(handler) {

			@Override
			protected RentedexTextPager doInBackground(Void... params) {
				RentedexTextPager result = null ;
				try{
					ISAAttachmentContentManager manager = SAProviderFactory.getAttachmentContentManager(handler.getRequestExecutor()) ;
					result = manager.viewAttchmentContentByTypeParameter(token, attID, pageNum, perPageWords,type);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_viewTextAtt) ;
				}
				return result;
			}
			
		};
		// Started before returning, like every method here; the task's result is the
		// RentedexTextPager, or null after an error.
		task.execute() ;
		return task ;
	}
}
