/*
 * Exposes the discussion operations of the discussion manager as background tasks: reading one
 * discussion, listing, searching and counting discussions, reading replies and types, and posting
 * a reply. Each method wraps one manager call in an anonymous AbsAsyncTask bound to the caller's
 * handler, and doInBackground obtains the manager from SAProviderFactory with the handler's
 * request executor and forwards the arguments. On OAInterfaceException it records an error with a
 * string resource specific to the operation and returns null. Each task is started before it is
 * returned, and the single shared instance keeps no state.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISADiscussionManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionListItem;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReply;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReplyForHandle;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType;

import java.util.List;

public class SADiscussionService {
	
	/**
	 * Created when the class loads, so getInstance normally returns this object without
	 * constructing another.
	 */
	private static SADiscussionService service = new SADiscussionService();
	
	private SADiscussionService(){}
	
	/**
	 * Returns the shared instance; the private constructor leaves this as the only way to obtain
	 * one outside the class.
	 */
	public static SADiscussionService getInstance(){
		if(service == null)
			service = new SADiscussionService();
		return service;
	}
	
	/**
	 * 讨论详情
	 * @param token
	 * @param discussionID	讨论id
	 * @return
	 */
	public AbsAsyncTask<Void,Void,RentedexDiscussion> getDiscussion(final String token, final long discussionID
			,AbsSADataProccessHandler<Void,Void,RentedexDiscussion> handler){
		// Fetches one discussion by id; there is no paging, so the result is a single object, or
		// null on failure.
		AbsAsyncTask<Void,Void,RentedexDiscussion> task = new AbsAsyncTask<Void,Void,RentedexDiscussion>(handler){

			@Override
			protected RentedexDiscussion doInBackground(Void... arg0) {
				// Remains null unless the manager answers; a caught error leaves it null.
				RentedexDiscussion data = null;
				try {
					// The manager is looked up on every run from the handler's executor rather
					// than being stored on the service.
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getDiscussion(token, discussionID);
				} catch (OAInterfaceException e) {
					// Only OAInterfaceException is handled here; the resource id selects the error
					// text for this operation.
					setErrorObj(e,R.string.error_getDiscussion);
				}
				return data;
			}
			
		};
		// Started here, so the caller gets a task that is already running and should not execute
		// it again.
		task.execute();
		return task;
	}
	
	/**
	 * 讨论列表
	 * @param token
	 * @param discussionTypeID	讨论分类ID
	 * @param spaceType	用于区分空间
	 * @param startIndex	起始页
	 * @param rowCount	行数，每页最多显示多少个讨论
	 * @return
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexDiscussionListItem>> getDiscussionList(final String token, final long discussionTypeID, final int spaceType, final int startIndex, final int rowCount
			,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexDiscussionListItem>> handler){
		
		// discussionTypeID and spaceType select the list, while startIndex and rowCount page it;
		// all four pass through unchanged, e.g. type 3, space 1, start 0, rows 10 reach the
		// manager as 3, 1, 0, 10.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexDiscussionListItem>> task = new AbsAsyncTask<Void,Void,RentedexPageObject<RentedexDiscussionListItem>>(handler){

			@Override
			protected RentedexPageObject<RentedexDiscussionListItem> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexDiscussionListItem> data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getDiscussionList(token, discussionTypeID, spaceType, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getDiscussionList);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 讨论回复
	 * @param token
	 * @param discussionID 讨论ID
	 * @param extParam
	 * @param startIndex 起始页
	 * @param rowCount 行数，每一页最多显示多少个回复
	 * @return
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexDiscussionReply>> getDiscussionReply(final String token, final long discussionID, final long extParam, final int startIndex, final int rowCount
			,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexDiscussionReply>> handler){
		
		// extParam is forwarded between discussionID and the paging values without any
		// interpretation in this method.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexDiscussionReply>> task = new AbsAsyncTask<Void,Void,RentedexPageObject<RentedexDiscussionReply>>(handler){

			@Override
			protected RentedexPageObject<RentedexDiscussionReply> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexDiscussionReply> data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getDiscussionReply(token, discussionID, extParam, startIndex, rowCount);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getDiscussionReply);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 回复讨论
	 * @param token
	 * @param discussionReplyForHandle
	 * @return 
	 */
	public AbsAsyncTask<Void,Void,Boolean> replyDiscussion(final String token, final RentedexDiscussionReplyForHandle discussionReplyForHandle
			,AbsSADataProccessHandler<Void,Void,Boolean> handler){
		
		// The Boolean result has three outcomes: the manager's true or false, or null when an
		// OAInterfaceException was caught, so callers must check for null before unboxing it.
		AbsAsyncTask<Void,Void,Boolean> task = new AbsAsyncTask<Void,Void,Boolean>(handler){

			@Override
			protected Boolean doInBackground(Void... arg0) {
				Boolean data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.replyDiscussion(token, discussionReplyForHandle);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_replyDiscussion);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 讨论分类
	 * @param token
	 * @param typeID
	 * @param spaceType
	 * @return
	 */
	public AbsAsyncTask<Void,Void,List<RentedexDiscussionType>> getDiscussionTypes(final String token, final long typeID, final int spaceType
			,AbsSADataProccessHandler<Void,Void,List<RentedexDiscussionType>> handler){
		
		// Returns a plain List rather than a page object; a failure yields null, not an empty
		// list.
		AbsAsyncTask<Void,Void,List<RentedexDiscussionType>> task = new AbsAsyncTask<Void,Void,List<RentedexDiscussionType>>(handler){

			@Override
			protected List<RentedexDiscussionType> doInBackground(Void... arg0) {
				List<RentedexDiscussionType> data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getDiscussionTypes(token, typeID, spaceType);
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getDiscussionTypes);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 搜索讨论
	 * @param token 
	 * @param keyword 搜索的关键字
	 * @param type 搜索的范围
	 * @param spaceType 用于区分空间
	 * @param startIndex 起始页
	 * @param rowCount 每一页最多显示多少个搜索讨论
	 * @return 
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDiscussionListItem>> searchDiscussions(final String token, final String keyword, final int type, final int spaceType, final int startIndex, final int rowCount
			,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexDiscussionListItem>> handler){
		
		// type and spaceType are both ints passed in that order; swapping them at a call site
		// compiles but sends the wrong values.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDiscussionListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDiscussionListItem>>(handler){

			@Override
			protected RentedexPageObject<RentedexDiscussionListItem> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexDiscussionListItem> data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.searchDiscussions(token, keyword, type, spaceType, startIndex, rowCount);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_searchDiscussions);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获得type对应的名字、type
	 * @param token
	 * @param typeID
	 * @return 
	 */
	public AbsAsyncTask<Void, Void, RentedexDiscussionType> getDiscussionTypeByTypeID(final String token, final long typeID
			,AbsSADataProccessHandler<Void,Void,RentedexDiscussionType> handler){
		
		// Looks up a single discussion type by id, the single-item counterpart of
		// getDiscussionTypes, and returns null on failure.
		AbsAsyncTask<Void, Void, RentedexDiscussionType> task = new AbsAsyncTask<Void, Void, RentedexDiscussionType>(handler){

			@Override
			protected RentedexDiscussionType doInBackground(Void... arg0) {
				RentedexDiscussionType data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getDiscussionTypeByTypeID(token, typeID);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getDiscussionTypeByTypeID);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 最新讨论列表
	 * @param token
	 * @param companyID		公司ID
	 * @param spaceType		用于区分空间
	 * @param startIndex	起始页
	 * @param rowCount		行数，每页最多显示多少个讨论 
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDiscussionListItem>> getLatestDiscussionList(final String token, final long companyID, final int spaceType, final int startIndex, final int rowCount
			,AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDiscussionListItem>> handler){
		
		// Scoped by companyID rather than a type id; otherwise it uses the same argument order and
		// paging as getDiscussionList.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDiscussionListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDiscussionListItem>>(handler){

			@Override
			protected RentedexPageObject<RentedexDiscussionListItem> doInBackground(Void... arg0) {
				RentedexPageObject<RentedexDiscussionListItem> data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getLatestDiscussionList(token, companyID, spaceType, startIndex, rowCount);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getLatestDiscussionList);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 最新讨论总数
	 * @param token
	 * @param companyID		公司ID
	 * @param spaceType		用于区分空间
	 * @return
	 */
	public AbsAsyncTask<Void, Void, Integer> getLatestDiscussionTotal(final String token, final long companyID, final int spaceType
			,AbsSADataProccessHandler<Void, Void, Integer> handler){
		
		// Integer rather than int, so a failed request can return null; a caller that unboxes it
		// directly would get a NullPointerException on error.
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler){

			@Override
			protected Integer doInBackground(Void... arg0) {
				Integer data = null;
				try {
					ISADiscussionManager manager = SAProviderFactory.getDiscussionManager(handler.getRequestExecutor());
					data = manager.getLatestDiscussionTotal(token, companyID, spaceType);
					
				} catch (OAInterfaceException e) {
					setErrorObj(e,R.string.error_getLatestDiscussionTotal);
				}
				return data;
			}
			
		};
		task.execute();
		return task;
	}
}
