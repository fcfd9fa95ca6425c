/*
 * Wraps each document-related server call in an AbsAsyncTask so that it runs off the calling
 * thread. Every public method captures its arguments as finals, builds a task bound to the
 * caller's AbsSADataProccessHandler, starts it and hands the running task back. Inside each task
 * the background step asks SAProviderFactory for an ISADocumentManager built on the handler's
 * request executor, then forwards the captured arguments unchanged to the manager method of the
 * same name. An OAInterfaceException is not rethrown: it is stored on the task with a string
 * resource specific to that operation, and the task yields null. The class keeps no state besides
 * its single shared instance.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISADocumentManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocument;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentHandleOpinion;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItems;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentNode;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;

import java.util.List;

public class SADocumentService {
	
	/**
	 * Created when the class loads, so getInstance normally returns this object without building
	 * another.
	 */
	private static SADocumentService service = new SADocumentService();
	
	private SADocumentService(){}
	
	/**
	 * Callers can reach the service only through here because the constructor is private; the null
	 * branch builds a new instance if the field is ever empty.
	 */
	public static SADocumentService getInstance(){
		if(service == null){
			service = new SADocumentService();
		}
		return service;
	}
	
	/**
	 * 查看公文详细内容
	 * @param token
	 * @param docID
	 * @param memberID
	 * @param from
	 * @param archiveID
	 * @param assId
	 * @param handler
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexDocument> getDocument(final String token,final long docID,final long memberID,final int from,final long archiveID,final String assId,AbsSADataProccessHandler<Void,Void,RentedexDocument> handler){
		// The anonymous task captures the final parameters and the handler; passing handler to the
		// constructor ties this task's result and error object to that handler.
		AbsAsyncTask<Void, Void, RentedexDocument> task = new AbsAsyncTask<Void, Void, RentedexDocument>(handler) {

			@Override
			protected RentedexDocument doInBackground(Void... arg0) {
				RentedexDocument result = null;
				try{
					// The manager is looked up inside doInBackground, so both the lookup and the
					// remote call run on the worker thread, using the executor that the handler
					// supplies.
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocument(token, docID, memberID, from, archiveID, assId);
				}catch(OAInterfaceException e){
					// Records the exception with a message resource naming this operation; result
					// is left null, so a null return together with the stored error object is how
					// a failure reaches the handler.
					setErrorObj(e, R.string.error_getDocument);	
				}
				return result;
			}
			
		};
		// Started before it is returned, so the caller receives a task that is already running; an
		// Android AsyncTask can be executed only once, so callers must not call execute on it
		// again.
		task.execute();
		return task;
	}
	
	/**
	 * 获取公文列表
	 * @param token
	 * @param docState
	 * @param docType
	 * @param startIndex
	 * @param rowCount
	 * @param handler
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDocumentListItem>> getDocumentList(final String token,final int docState,final int docType,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexDocumentListItem>> handler){
		// Same flow as getDocument; docState, docType and the paging values are handed to the
		// manager untouched, with no validation or clamping, so a zero or negative rowCount
		// reaches the server as given.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDocumentListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDocumentListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexDocumentListItem> doInBackground(Void... arg0) {
				
				RentedexPageObject<RentedexDocumentListItem> result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentList(token, docState, docType, startIndex, rowCount);
				}catch(OAInterfaceException e){
					// Uses its own error string, so a failed list load is reported differently
					// from a failed detail load.
					setErrorObj(e, R.string.error_getDocumentList);	
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 搜索我的公文列表
	 * @param token
	 * @param docState
	 * @param docType
	 * @param searchType
	 * @param keyWord
	 * @param startIndex
	 * @param rowCount
	 * @param handler
	 * @return
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDocumentListItem>> searchDocumentList(final String token,final int docState,final int docType,final int searchType,final String keyWord,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexDocumentListItem>> handler){
		// Follows the same paging pass-through as getDocumentList, plus searchType and keyWord;
		// keyWord is forwarded as is, without trimming or a null check.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDocumentListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDocumentListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexDocumentListItem> doInBackground(Void... arg0) {
				
				RentedexPageObject<RentedexDocumentListItem> result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.searchDocumentList(token, docState, docType, searchType, keyWord, startIndex, rowCount);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_searchDocumentList);	
				}
				return result;
			}
			
		};
		task.execute();
		return task;
		
	}
	
	 /**
	  * On success this yields the list the manager returns for this document and member; on
	  * failure it yields null rather than an empty list, so handlers must check for null before
	  * iterating.
	  */
	 public  AbsAsyncTask<Void, Void, List<RentedexHandleOperationElement>> getDocumentOperates(final String token,final long docID,final long memberID,AbsSADataProccessHandler<Void,Void,List<RentedexHandleOperationElement>> handler){
		 AbsAsyncTask<Void, Void, List<RentedexHandleOperationElement>> task = new AbsAsyncTask<Void, Void, List<RentedexHandleOperationElement>>(handler){

			@Override
			protected List<RentedexHandleOperationElement> doInBackground(Void... arg0) {
				List<RentedexHandleOperationElement> result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentOperates(token, docID, memberID);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getDocumentOperates);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 
	 /**
	  * Here docType comes before docID, and the two are forwarded to the manager in that same
	  * order.
	  */
	 public AbsAsyncTask<Void, Void, List<RentedexNodePermission>> getDocumentPermissions(final String token,final int docType,final long docID,AbsSADataProccessHandler<Void,Void,List<RentedexNodePermission>> handler){
		 AbsAsyncTask<Void, Void, List<RentedexNodePermission>> task = new AbsAsyncTask<Void, Void, List<RentedexNodePermission>>(handler){

			@Override
			protected List<RentedexNodePermission> doInBackground(Void... arg0) {
				List<RentedexNodePermission> result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentPermissions(token, docType, docID);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getDocumentPermissions);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 /**
	  * 获取流程信息
	  * @param token
	  * @param docID
	  * @param memberID
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, RentedexDocumentNode> getDocumentNodes(final String token,final long docID,final long memberID,AbsSADataProccessHandler<Void,Void,RentedexDocumentNode> handler){
		 // Yields one RentedexDocumentNode for the document and member, or null with an error
		 // object when an OAInterfaceException is caught.
		 AbsAsyncTask<Void, Void, RentedexDocumentNode> task = new AbsAsyncTask<Void, Void, RentedexDocumentNode>(handler) {

				@Override
				protected RentedexDocumentNode doInBackground(Void... params) {
					RentedexDocumentNode node = null;
					try{
						ISADocumentManager serviceImpl  = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
						node = serviceImpl.getDocumentNodes(token, docID, memberID);
					}catch(OAInterfaceException e){
						setErrorObj(e, R.string.error_getDocumentNodes);	
					}
					return node;
				}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 /**
	  * 查看处理意见
	  * @param token
	  * @param docId
	  * @param memberId
	  * @param startIndex
	  * @param rowCount
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> getDocumentOpinions(final String token,final long docId,final long memberId,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexFlowHandleOpinion>> handler){
		 // Paged like the list calls: startIndex and rowCount are passed straight through, and a
		 // failed page yields null, not an empty page object.
		 AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>>(handler){

			@Override
			protected RentedexPageObject<RentedexFlowHandleOpinion> doInBackground(Void... params) {
				RentedexPageObject<RentedexFlowHandleOpinion> result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentOpinions(token, docId, memberId, startIndex, rowCount);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getDocumentOpinions);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 
	 /**
	  * 获得暂存待办的处理意见
	  * @param token
	  * @param docId
	  * @param menberId
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, RentedexFlowHandleOpinion> getDocumentStoreOpinion(final String token,final long docId,final long menberId,AbsSADataProccessHandler<Void,Void,RentedexFlowHandleOpinion> handler){
		 // Yields a single opinion object rather than a page; null means either that the manager
		 // returned null or that an error was recorded, and only the error object tells the two
		 // apart.
		 AbsAsyncTask<Void, Void, RentedexFlowHandleOpinion> task = new AbsAsyncTask<Void, Void, RentedexFlowHandleOpinion>(handler){

			@Override
			protected RentedexFlowHandleOpinion doInBackground(Void... params) {
				RentedexFlowHandleOpinion result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentStoreOpinion(token, docId, menberId);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getDocumentStoreOpinion);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 
	 /**
	  * 选人回退获得处理过的意见
	  * @param token
	  * @param docId
	  * @param memberID
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, List<RentedexDocumentHandleOpinion>> getOpinionsByMember(final String token,final long docId,final long memberID,AbsSADataProccessHandler<Void,Void,List<RentedexDocumentHandleOpinion>> handler){
		 // Returns the opinions as a plain list with no paging parameters; null is returned on
		 // failure, so callers should not treat null as "no opinions".
		 AbsAsyncTask<Void, Void, List<RentedexDocumentHandleOpinion>> task = new AbsAsyncTask<Void, Void, List<RentedexDocumentHandleOpinion>>(handler) {

				@Override
				protected List<RentedexDocumentHandleOpinion> doInBackground(Void... params) {
					List<RentedexDocumentHandleOpinion> opinions = null;
					try{
						ISADocumentManager serviceImpl  = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
						opinions = serviceImpl.getOpinionsByMember(token, docId, memberID);
					}catch(OAInterfaceException e){
						setErrorObj(e, R.string.error_document_getOpinionsByMember);	
					}
					return opinions;
				}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 
	 /**
	  * 处理公文
	  * @param token
	  * @param docId
	  * @param memberId
	  * @param opinionForHandle
	  * @param handles
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, Boolean> handleDocument(final String token,final long docId,final long memberId,final RentedexFlowHandleOpinionForHandle opinionForHandle,final List<IRentedexFlowNodeHandle> handles,AbsSADataProccessHandler<Void,Void,Boolean> handler){
		 // The result type is Boolean rather than boolean, so three outcomes stay distinct: TRUE
		 // or FALSE from the manager, and null when an OAInterfaceException was caught.
		 AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler){

			@Override
			protected Boolean doInBackground(Void... arg0) {
				Boolean result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					// opinionForHandle and handles are not copied here and are read later on the
					// worker thread, so the caller should leave them unchanged until the task has
					// finished.
					result  = manager.handleDocument(token, docId, memberId, opinionForHandle, handles);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_handleDocument);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 /**
	  * 获取当前用户在这些请求类型下各有多少条公文需要处理
	  * @param token
	  * @param docType
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, RentedexSummary> getDocumentSummary(final String token,final int docType,AbsSADataProccessHandler<Void,Void,RentedexSummary> handler){
		 // Yields one RentedexSummary for the given docType, or null with an error object on
		 // failure.
		 AbsAsyncTask<Void, Void, RentedexSummary> task = new AbsAsyncTask<Void, Void, RentedexSummary>(handler){

			@Override
			protected RentedexSummary doInBackground(Void... params) {
				RentedexSummary result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentSummary(token, docType);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getDocumentSummary);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 /**
	  * 点击快捷下达，获取在待发中最近使用的rowCount条数据
	  * @param token
	  * @param docType
	  * @param rowCount
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, RentedexDocumentListItems> getDocumentLists(final String token,final int docType,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexDocumentListItems> handler){
		 // Only rowCount is sent, with no start index, unlike the paged getDocumentList.
		 AbsAsyncTask<Void, Void, RentedexDocumentListItems> task = new AbsAsyncTask<Void, Void, RentedexDocumentListItems>(handler){

			@Override
			protected RentedexDocumentListItems doInBackground(Void... arg0) {
				RentedexDocumentListItems result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					result = manager.getDocumentLists(token, docType, rowCount);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getDocumentLists);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
	 
	 /**
	  * 获取指定节点（节点默认以,分隔）的预设人员、预设兼岗、预设授权信息
	  * @param token
	  * @param docID
	  * @param memberID
	  * @param nodeID
	  * @param pairs
	  * @param handler
	  * @return
	  */
	 public AbsAsyncTask<Void, Void, RentedexRelativeRoleMessage> getRelativeRoleDesc(final String token,final long docID,final long memberID,final String nodeID,final RentedexFlowHandleOpinionForHandle pairs,AbsSADataProccessHandler<Void,Void,RentedexRelativeRoleMessage> handler){
		 AbsAsyncTask<Void, Void, RentedexRelativeRoleMessage> task = new AbsAsyncTask<Void, Void, RentedexRelativeRoleMessage>(handler){

			@Override
			protected RentedexRelativeRoleMessage doInBackground(Void... params) {
				RentedexRelativeRoleMessage result = null;
				try{
					ISADocumentManager manager = SAProviderFactory.getDocumentManager(handler.getRequestExecutor());
					// nodeID is forwarded as a single string and is never split here, even when it
					// holds several comma-separated nodes; pairs goes along unchanged.
					result = manager.getRelativeRoleDesc(token, docID, memberID, nodeID, pairs);
					
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getRelativeRoleDesc);	
				}
				return result;
			}
			 
		 };
		 task.execute();
		 return task;
	 }
}
