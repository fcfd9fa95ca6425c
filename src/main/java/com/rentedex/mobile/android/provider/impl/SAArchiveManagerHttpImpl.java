/*
 * Implements the archive operations by turning each call into a RentedexRequestParameter through
 * RentedexArchiveMethodParameterUtils. That parameter goes to the shared IDataRequestExecutor
 * along with an anonymous response handler. The executor performs the exchange and passes the
 * reply's PropertyList to the handler's getResult, and whatever getResult returns becomes the
 * method's return value. The handlers only map properties to entities, so any OAInterfaceException
 * thrown while requesting or parsing reaches the caller. The executor is the only state and is set
 * once in the constructor.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAArchiveManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexArchiveMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * <p>Title: SAArchiveManagerHttpImpl</p>
 * <p>Description: ISAArchiveManager的HTTP协议实现类</p>
 */
public class SAArchiveManagerHttpImpl implements ISAArchiveManager {
	/**
	 * Supplied by the factory and used by every method to send requests, so it must be non-null
	 * before any method is called.
	 */
	private IDataRequestExecutor dataRequestExecutor;

	public SAArchiveManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	
	public List<RentedexArchiveLibrary> getArchiveLibraries(String token, long companyID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexArchiveMethodParameterUtils.createGetArchiveLibrariesParameter(token, companyID);
		// The libraries are read from the reply entry named "list". The element class tells the
		// loader which type to create for each entry.
		List<RentedexArchiveLibrary> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexArchiveLibrary>>(){
			public List<RentedexArchiveLibrary> getResult(PropertyList propertyList) throws OAInterfaceException {
				return PropertyListUtils.loadListFromPropertyList("list",RentedexArchiveLibrary.class, propertyList);
			}
			
		});
		return result;
	}

	
	/**
	 * A fresh RentedexPageObject is created per reply and given RentedexArchiveListItem.class, so the
	 * loader knows which element type to build. startIndex and rowCount are forwarded unchecked.
	 */
	public RentedexPageObject<RentedexArchiveListItem> getArchiveList(String token, String libraryType, int from, int startIndex, int rowCount) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexArchiveMethodParameterUtils.createGetArchiveListParameter(token, libraryType, from, startIndex, rowCount);
		RentedexPageObject<RentedexArchiveListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexArchiveListItem>>(){
			public RentedexPageObject<RentedexArchiveListItem> getResult(PropertyList propertyList) throws OAInterfaceException {
				RentedexPageObject<RentedexArchiveListItem> listItem = new RentedexPageObject<RentedexArchiveListItem>(RentedexArchiveListItem.class);
				listItem.loadFromPropertyList(propertyList);
				return listItem;
			}
			
		});
		return result;
	}

	
	public RentedexArchiveListItem getArchiveByID(String token, long archiveID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexArchiveMethodParameterUtils.createGetArchiveByIDParameter(token, archiveID);
		// Unlike the list methods, this fills a single RentedexArchiveListItem directly from the
		// whole reply instead of from a paging wrapper.
		RentedexArchiveListItem listItem = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexArchiveListItem>(){
			public RentedexArchiveListItem getResult(PropertyList propertyList) throws OAInterfaceException {
				RentedexArchiveListItem listItem = new RentedexArchiveListItem();
				listItem.loadFromPropertyList(propertyList);
				return listItem;
			}
			
		});
		return listItem;
	}

	
	public int getArchiveTotalByLibrarie(String token, String libraryType) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexArchiveMethodParameterUtils.createGetArchiveTotalByLibrarieParameter(token, libraryType);
		// The count is read from the reply's "Result" key. The handler returns an Integer, which
		// is unboxed into the int on assignment.
		int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>(){
			public Integer getResult(PropertyList propertyList) throws OAInterfaceException {
				int result = propertyList.getInt("Result");
				return result;
			}
			
		});
		return result;
	}

	
	public RentedexPageObject<RentedexArchiveListItem> searchArchive(String token, String[] keywords, int searchType,String parentIdentifier, int startIndex, int rowCount) throws OAInterfaceException {
		// Uses the same paging wrapper as getArchiveList. keywords and searchType go to the
		// parameter builder as given, so an empty keyword array is forwarded, not rejected.
		RentedexRequestParameter rd = RentedexArchiveMethodParameterUtils.createSearchArchiveParameter(token, keywords, searchType,parentIdentifier, startIndex, rowCount);
		RentedexPageObject<RentedexArchiveListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexArchiveListItem>>(){
			public RentedexPageObject<RentedexArchiveListItem> getResult(PropertyList propertyList) throws OAInterfaceException {
				RentedexPageObject<RentedexArchiveListItem> listItem = new RentedexPageObject<RentedexArchiveListItem>(RentedexArchiveListItem.class);
				listItem.loadFromPropertyList(propertyList);
				return listItem;
			}
			
		});
		return result;
	}

}
