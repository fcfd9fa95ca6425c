/*
 * Declares the conference service: paged conference listing with a condition string and flags,
 * fetching one conference, paged receipts, handling a notice, replying to a receipt, adding
 * supplement information, and fetching summaries. Every method takes a token string first and may
 * throw OAInterfaceException. The two list calls return RentedexPageObject wrappers.
 */
package com.rentedex.mobile.android.provider;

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

/**
 * getConferenceList takes page index before page size, while getConferenceReceipts takes size
 * before index, so each call must follow its own signature.
 */
public interface ISAConferenceManager {

	/**
	 * 获取会议列表
	 * 
	 * 
	 * @param strToken
	 * @param iPersonID
	 * @param iPageIndex
	 * @param iPageSize
	 * @param strCondition
	 * @param iConditionType
	 * @param iFlag
	 * @return
	 * @throws OAInterfaceException
	 */
	public abstract RentedexPageObject<RentedexConferenceListItem> getConferenceList(
			String strToken, long iPersonID, int iPageIndex, int iPageSize,
			String strCondition, int iConditionType, int iFlag)
			throws OAInterfaceException;

	/**
	 * 
	 * 获取会议详细信息
	 * 
	 * @param strToken
	 * @param iFirstPubishStartTime
	 * @param interfaceResultFlag
	 * @return
	 */
	public abstract RentedexConference getConference(String strToken,
			long iFirstPubishStartTime, int interfaceResultFlag)
			throws OAInterfaceException;

	/**
	 * 
	 * 获取会议回执内容
	 * 
	 * @param strToken
	 * @param iSummaryID
	 * @param iPageSize
	 * @param iPageIndex
	 * @return
	 */
	public abstract RentedexPageObject<RentedexConferenceReceipt> getConferenceReceipts(
			String strToken, long iSummaryID, int iPageSize, int iPageIndex)
			throws OAInterfaceException;

	/**
	 * 
	 * 处理会议通知
	 * 
	 * @param strToken
	 * @param iSummaryID
	 * @param handleReceipts
	 * @return
	 */
	public abstract boolean receiptConference(String strToken, long iSummaryID,
			RentedexConferenceReceiptForHandle handleReceipts)
			throws OAInterfaceException;

	/**
	 * 
	 * 回复会议回执
	 * 
	 * @param strToken
	 * @param replyReceipts
	 * @return
	 */
	public abstract long receiptReply(String strToken,
			RentedexConferenceReceiptReplyForHandle replyReceipts)
			throws OAInterfaceException;

	/**
	 * Returns a long, as receiptReply does, rather than the boolean that receiptConference
	 * returns.
	 */
	public abstract long addSupplementInformation(String strTokenID,
			RentedexSupplementInformationForHandle objSupplementInfo)
			throws OAInterfaceException;

	/**
	 * Takes a conference summary ID and returns the shared RentedexSummary type, not the
	 * conference-specific type returned by the method below.
	 */
	public abstract RentedexSummary getConferenceSummary(String strTokenID,
			long iConferenceSummaryId) throws OAInterfaceException;

	/**
	 * Takes a related object ID as well as the summary ID and returns RentedexConferenceSummary,
	 * the conference-specific type.
	 */
	public abstract RentedexConferenceSummary getSummaryMessageParameter(
			String strTokenID, long iConferenceSummaryId, long iRelateObjectId)
			throws OAInterfaceException;
}
