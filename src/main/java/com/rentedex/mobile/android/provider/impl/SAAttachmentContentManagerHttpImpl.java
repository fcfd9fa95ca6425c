/*
 * Fetches attachment contents one page of text at a time. Each method builds a request with
 * RentedexAttachmentContentMethodParameterUtils, sends it through the shared IDataRequestExecutor,
 * and fills a fresh RentedexTextPager from the reply's PropertyList. The four methods differ only
 * in which parameter builder they call and whether a type string is forwarded; the parsing handler
 * is the same in all of them. pageNum and perPageWords are passed through unchecked, so their
 * valid range is whatever the server accepts.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAAttachmentContentManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexAttachmentContentMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * <p>Title: SAAttachmentContentManagerHttpImpl</p>
 * <p>Description: ISAAttachmentContentManager的HTTP协议实现类</p>
 */
public class SAAttachmentContentManagerHttpImpl implements
		ISAAttachmentContentManager {

	/**
	 * Set once in the constructor and shared by all four methods; it performs the actual request
	 * for each one.
	 */
	private IDataRequestExecutor dataRequestExecutor;

	public SAAttachmentContentManagerHttpImpl(
			IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}

	
	/**
	 * The returned pager is filled entirely from the reply. The page data it holds is what the
	 * server sent, since the arguments are never set on it here.
	 */
	public RentedexTextPager viewAttchmentContent(String token, long attID,
			int pageNum, int perPageWords) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexAttachmentContentMethodParameterUtils
				.createViewAttchmentContentParameter(token, attID, pageNum,
						perPageWords);
		RentedexTextPager result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexTextPager>() {

					public RentedexTextPager getResult(PropertyList propertyList)
							throws OAInterfaceException {
						// A new pager is created for each reply, so results from separate calls
						// never share state.
						RentedexTextPager pager = new RentedexTextPager();
						pager.loadFromPropertyList(propertyList);
						return pager;
					}

				});
		return result;
	}

	
	public RentedexTextPager viewTextAttachment(String token, long attID,
			int pageNum, int perPageWords) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexAttachmentContentMethodParameterUtils
				.createViewTextAttachmentParameter(token, attID, pageNum,
						perPageWords);
		RentedexTextPager result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexTextPager>() {

					public RentedexTextPager getResult(PropertyList propertyList)
							throws OAInterfaceException {
						RentedexTextPager pager = new RentedexTextPager();
						pager.loadFromPropertyList(propertyList);
						return pager;
					}

				});
		return result;
	}

	
	/**
	 * Same flow as viewTextAttachment, but type is also forwarded to the parameter builder. type
	 * is not inspected here, so a null or unknown value reaches the builder unchanged.
	 */
	public RentedexTextPager viewTextAttachmentByTypeParameter(String token,
			long attID, int pageNum, int perPageWords, String type)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexAttachmentContentMethodParameterUtils
				.createViewTextAttachmentByTypeParameter(token, attID, pageNum,
						perPageWords, type);
		RentedexTextPager result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexTextPager>() {

					public RentedexTextPager getResult(PropertyList propertyList)
							throws OAInterfaceException {
						RentedexTextPager pager = new RentedexTextPager();
						pager.loadFromPropertyList(propertyList);
						return pager;
					}

				});
		return result;
	}

	
	/**
	 * Adds type to the request in the same way as viewTextAttachmentByTypeParameter, but builds
	 * the request with the attachment-content builder.
	 */
	public RentedexTextPager viewAttchmentContentByTypeParameter(String token,
			long attID, int pageNum, int perPageWords, String type)
			throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexAttachmentContentMethodParameterUtils
				.createViewAttchmentContentByTypeParameter(token, attID,
						pageNum, perPageWords, type);
		RentedexTextPager result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexTextPager>() {

					public RentedexTextPager getResult(PropertyList propertyList)
							throws OAInterfaceException {
						RentedexTextPager pager = new RentedexTextPager();
						pager.loadFromPropertyList(propertyList);
						return pager;
					}

				});
		return result;
	}

}
