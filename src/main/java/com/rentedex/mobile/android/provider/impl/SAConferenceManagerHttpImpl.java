/*
 * Implements the conference provider interface over HTTP. Each request method asks
 * RentedexConferenceMethodParameterUtils to build a RentedexRequestParameter from its arguments.
 * It passes that parameter to the shared IDataRequestExecutor along with an anonymous
 * AbsBizHttpResponseHandler, then returns whatever the handler's getResult built. List calls map
 * the response PropertyList into a RentedexPageObject, detail calls fill a single entity through
 * loadFromPropertyList, and the receipt call reads one "Result" string. The executor given to the
 * constructor is the only state, and no call order between methods is needed.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAConferenceManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConference;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceListItem;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptForHandle;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptReplyForHandle;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceSummary;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexConferenceMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 *
 * <p>Title: 会议模块 http接口实现类</p>
 */
public class SAConferenceManagerHttpImpl implements ISAConferenceManager {

    /**
     * Executor that the request-building methods send their calls through; assigned in the
     * constructor and never reassigned afterwards.
     */
    private IDataRequestExecutor dataRequestExecutor;

    /**
     * Stores the executor as given; nothing else is set up at construction.
     */
    public SAConferenceManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
        this.dataRequestExecutor = dataRequestExecutor;
    }
    /**
     * Pages through conference list items. The type, requestType and date string go unchanged into
     * the parameter factory, as do startIndex and rowCount, and this class makes no range check on
     * them.
     */
    @Override
    public RentedexPageObject<RentedexConferenceListItem> getConferenceList(String token, long companyID, int type, int requestType, String date, int startIndex, int rowCount) throws OAInterfaceException {

        RentedexRequestParameter rd = RentedexConferenceMethodParameterUtils.createGetConferenceListParameter(
                token, companyID, type, requestType, date, startIndex, rowCount);
        //ORM 过程交给 Response处理程序
        RentedexPageObject<RentedexConferenceListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexConferenceListItem>>() {

            @Override
            public RentedexPageObject<RentedexConferenceListItem> getResult(PropertyList p) throws OAInterfaceException {
                //在这按 http协议将 property格式的对像转化为 RentedexPageObject
                RentedexPageObject<RentedexConferenceListItem> listItem = new RentedexPageObject<RentedexConferenceListItem>(RentedexConferenceListItem.class);
                // The page gets RentedexConferenceListItem.class because the generic type argument
                // is erased at run time; loadFromPropertyList then fills it from the whole
                // response PropertyList.
                listItem.loadFromPropertyList(p);
                return listItem;
            }
        });
        // Returns the executor's result with no further processing; an OAInterfaceException from
        // the parameter factory or from executeRequest propagates to the caller.
        return result;
    }

    /**
     * Fetches one conference by ID. receiptNum only travels into the request parameter and plays
     * no part in the mapping.
     */
    @Override
    public RentedexConference getConference(String token, long conferenceID, int receiptNum) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexConferenceMethodParameterUtils.createGetConferenceParameter(
                token, conferenceID, receiptNum);
        RentedexConference result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexConference>() {
            @Override
            public RentedexConference getResult(PropertyList p) throws OAInterfaceException {
                // A fresh RentedexConference is filled from the top-level response PropertyList
                // itself, not from a nested entry.
                RentedexConference conf = new RentedexConference();
                conf.loadFromPropertyList(p);
                return conf;
            }
        });
        return result;
    }

    /**
     * Same paging pattern as getConferenceList, but keyed by conferenceID and producing a page of
     * RentedexConferenceReceipt items.
     */
    @Override
    public RentedexPageObject<RentedexConferenceReceipt> getConferenceReceipts(String token, long conferenceID, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexConferenceMethodParameterUtils.createGetConferenceReceiptsParameter(
                token, conferenceID, startIndex, rowCount);
        RentedexPageObject<RentedexConferenceReceipt> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexConferenceReceipt>>() {

            @Override
            public RentedexPageObject<RentedexConferenceReceipt> getResult(PropertyList p) throws OAInterfaceException {
                //在这按 http协议将 property格式的对像转化为 RentedexPageObject
                RentedexPageObject<RentedexConferenceReceipt> receipt = new RentedexPageObject<RentedexConferenceReceipt>(RentedexConferenceReceipt.class);
                receipt.loadFromPropertyList(p);
                return receipt;

            }
        });
        return result;
    }

    /**
     * Submits a receipt for the given assignee and reports the outcome as a boolean taken from the
     * response, not as a mapped entity.
     */
    @Override
    public boolean receiptConference(String token, long assigneeId, RentedexConferenceReceiptForHandle conferenceReceiptForHandle) throws OAInterfaceException {
        RentedexRequestParameter re = RentedexConferenceMethodParameterUtils.createReceiptConferenceParameter(
                token, assigneeId, conferenceReceiptForHandle);
        boolean result = dataRequestExecutor.executeRequest(re, new AbsBizHttpResponseHandler<Boolean>() {
            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                // Only the "Result" property is read; any other properties in the response are
                // ignored.
                String strconf = p.getString("Result");
                // Boolean.valueOf is true only for the string true in any letter case. For example
                // "TRUE" gives true, while "1", "yes" or a null string all give false rather than
                // an exception.
                boolean conf = Boolean.valueOf(strconf);
                return conf;
            }
        });
        return result;
    }

    @Override
    public long addSupplementInformation(String token, RentedexSupplementInformationForHandle supplementInformation) throws OAInterfaceException {
        return 0;
    }

    @Override
    public long receiptReply(String token, RentedexConferenceReceiptReplyForHandle conferenceReceiptReply) throws OAInterfaceException {
        return 0;
    }

	@Override
	public RentedexConferenceSummary getSummaryMessageParameter(String token, long conferenceID, long companyId) throws OAInterfaceException {
		// Both the conference ID and the company ID are forwarded, and the response is mapped into
		// a single RentedexConferenceSummary, not a page.
		RentedexRequestParameter rd = RentedexConferenceMethodParameterUtils.createGetSummaryMessageParameter(
                token, conferenceID, companyId);
        // Unlike the list calls, the handler builds one RentedexConferenceSummary with its
        // no-argument constructor and fills it in place.
        RentedexConferenceSummary result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexConferenceSummary>() {

            @Override
            public RentedexConferenceSummary getResult(PropertyList p) throws OAInterfaceException {
            	RentedexConferenceSummary info = new RentedexConferenceSummary();
                info.loadFromPropertyList(p);
                return info;

            }
        });
        return result;
	}

	/**
	 * Summary request scoped only by company, with no conference ID; the result is the common
	 * RentedexSummary entity rather than a conference-specific type.
	 */
	@Override
	public RentedexSummary getConferenceSummary(String token, long companyId) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexConferenceMethodParameterUtils.createGetConferenceSummaryParameter(
                token, companyId);
        RentedexSummary result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSummary>() {

            @Override
            public RentedexSummary getResult(PropertyList p) throws OAInterfaceException {
            	// Built empty and then populated from the response properties, the same way as the
            	// single-entity conference calls.
            	RentedexSummary info = new RentedexSummary();
                info.loadFromPropertyList(p);
                return info;

            }
        });
        return result;
	}
	
	

}
