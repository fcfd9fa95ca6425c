/*
 * Runs conference requests in the background: paged conference and receipt lists, one conference,
 * receipt submission and reply, supplementary information, and summary counts. Each method wraps
 * the caller's handler in an AbsAsyncTask whose doInBackground gets a conference manager from
 * SAProviderFactory with the handler's request executor. The method's arguments go to the matching
 * manager call. After execute, the already started task is returned to the caller. An
 * OAInterfaceException is recorded with setErrorObj and a message resource. The task then returns
 * its default: false for Boolean results, null for the others.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAConferenceManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConference;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceListItem;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptForHandle;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptReplyForHandle;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceSummary;

public class SAConferenceService {
	
	/**
	 * Built once when the class loads, so every caller gets the same object from getInstance.
	 */
	private static SAConferenceService service = new SAConferenceService();
	
	private SAConferenceService(){
		
	}
	
	public static SAConferenceService getInstance(){
		if(service == null){
			service = new SAConferenceService();
		}
		return service;
	}
	
	/**
	 * type, requestType and date are only passed through to the manager; their meaning and checks
	 * come from that call, not from this class.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexConferenceListItem>> getConferenceList(final String token, final long companyID, final int type, final int requestType, final String date, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexConferenceListItem>> handler){
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexConferenceListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexConferenceListItem>>(handler){

			@Override
			protected RentedexPageObject<RentedexConferenceListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexConferenceListItem> result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					// startIndex and rowCount choose the page; the manager's page object is
					// returned without changes.
					result = manager.getConferenceList(token, companyID, type, requestType, date, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getUnconveneConferenceList);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取会议
	 * @param conferenceID 会议ID
	 */
	public AbsAsyncTask<Void, Void, RentedexConference> getConference(final String token, final long conferenceID, final int receiptNum, AbsSADataProccessHandler<Void, Void, RentedexConference> handler){
		// receiptNum is forwarded unchanged alongside conferenceID.
		AbsAsyncTask<Void, Void, RentedexConference> task = new AbsAsyncTask<Void, Void, RentedexConference>(handler){
			
			@Override
			protected RentedexConference doInBackground(
					Void... params) {
				RentedexConference result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					// A failure leaves result null, which the handler receives along with the
					// recorded error.
					result = manager.getConference(token, conferenceID, receiptNum);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getConference);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取会议回执列表
	 * @param conferenceID 会议ID
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexConferenceReceipt>> getConferenceReceipts(final String token, final long conferenceID, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexConferenceReceipt>> handler){
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexConferenceReceipt>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexConferenceReceipt>>(handler){
			
			@Override
			protected RentedexPageObject<RentedexConferenceReceipt> doInBackground(
					Void... params) {
				// Null stays here if the receipt page request throws OAInterfaceException.
				RentedexPageObject<RentedexConferenceReceipt> result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					result = manager.getConferenceReceipts(token, conferenceID, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getConferenceReceipts);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	

	/**
	 * 会议回执
	 */
	public AbsAsyncTask<Void, Void, Boolean> receiptConference(final String token, final long assigneeId, final RentedexConferenceReceiptForHandle conferenceReceiptForHandle, AbsSADataProccessHandler<Void, Void, Boolean> handler){
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler){
			
			@Override
			protected Boolean doInBackground(
					Void... params) {
				// A receipt that fails with OAInterfaceException is reported as false; other
				// exceptions are not caught.
				Boolean result = false;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					// The handle object is passed on as it is, so the caller must fill it before
					// this method is called.
					result = manager.receiptConference(token, assigneeId, conferenceReceiptForHandle);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_receiptConference);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 添加补充信息
	 */
	public AbsAsyncTask<Void, Void, Long> addSupplementInformation(final String token, final RentedexSupplementInformationForHandle supplementInformation, AbsSADataProccessHandler<Void, Void, Long> handler){
		AbsAsyncTask<Void, Void, Long> task = new AbsAsyncTask<Void, Void, Long>(handler){
			
			@Override
			protected Long doInBackground(
					Void... params) {
				// The manager returns a Long here, and it stays null after a caught failure.
				Long result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					result = manager.addSupplementInformation(token, supplementInformation);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_addSupplementInformation);
				}
				// Null after a failure, a value otherwise; the handler should check for null
				// before unboxing.
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 回复会议回执
	 */
	public AbsAsyncTask<Void, Void, Long> receiptReply(final String token, final RentedexConferenceReceiptReplyForHandle conferenceReceiptReply, AbsSADataProccessHandler<Void, Void, Long> handler){
		AbsAsyncTask<Void, Void, Long> task = new AbsAsyncTask<Void, Void, Long>(handler){
			
			@Override
			protected Long doInBackground(
					Void... params) {
				// Same pattern as addSupplementInformation: the manager's Long on success, null
				// after a caught OAInterfaceException.
				Long result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					result = manager.receiptReply(token, conferenceReceiptReply);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_receiptReply);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 获取会议汇总信息
	 * @param conferenceID 会议ID
	 */
	public AbsAsyncTask<Void, Void, RentedexConferenceSummary> getSummaryMessageParameter(final String token, final long conferenceID, final long companyId, AbsSADataProccessHandler<Void, Void, RentedexConferenceSummary> handler){
		// Both conferenceID and companyId are sent, so the summary applies to one conference
		// within one company.
		AbsAsyncTask<Void, Void, RentedexConferenceSummary> task = new AbsAsyncTask<Void, Void, RentedexConferenceSummary>(handler){
			
			@Override
			protected RentedexConferenceSummary doInBackground(
					Void... params) {
				RentedexConferenceSummary result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					// The result is a RentedexConferenceSummary, unlike getConferenceSummary
					// below, which returns RentedexSummary.
					result = manager.getSummaryMessageParameter(token, conferenceID, companyId);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getConferenceTotalByType);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * 各种数量统计
	 */
	public AbsAsyncTask<Void, Void, RentedexSummary> getConferenceSummary(final String token, final long companyId, AbsSADataProccessHandler<Void, Void, RentedexSummary> handler){
		// Returns the counts for one company as a RentedexSummary. A null result means the request
		// failed.
		AbsAsyncTask<Void, Void, RentedexSummary> task = new AbsAsyncTask<Void, Void, RentedexSummary>(handler){
			
			@Override
			protected RentedexSummary doInBackground(
					Void... params) {
				RentedexSummary result = null;
				try {
					ISAConferenceManager manager = SAProviderFactory.getConferenceManager(this.handler.getRequestExecutor());
					// Only companyId and the token are sent; no conference is named.
					result = manager.getConferenceSummary(token, companyId);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getConferenceTotalByType);
				}
				return result;
			}
			
		};
		// Starting the task here means that handlers passed to these methods must be ready to
		// receive results as soon as the call is made.
		task.execute();
		return task;
	}
}
