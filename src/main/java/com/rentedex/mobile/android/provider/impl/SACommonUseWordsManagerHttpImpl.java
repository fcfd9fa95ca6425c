/*
 * Creates, reads, updates and deletes common-use words through the injected IDataRequestExecutor.
 * Each method builds a RentedexRequestParameter with RentedexCommonUseWordsParameterUtils and
 * passes it with an anonymous AbsBizHttpResponseHandler that reads the response PropertyList. The
 * batch create reads an int from "Result". The single create, update and delete turn the "Result"
 * string into a boolean, and the getter loads a list from under the "list" key.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISACommonUseWordsManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCommonUseWords;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexCommonUseWordsParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

public class SACommonUseWordsManagerHttpImpl implements ISACommonUseWordsManager {
	/**
	 * The only field; it is assigned in the constructor and shared by all five requests.
	 */
	private IDataRequestExecutor dataRequestExecutor;
	
	public SACommonUseWordsManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}

	@Override
	public int createMutiCommonUseWords(String token, String[] wordsArray) throws OAInterfaceException {
		// The whole array goes out in a single request rather than one request per entry.
		RentedexRequestParameter rd = RentedexCommonUseWordsParameterUtils.createCreateMutiCommonUseWordsParameter(token, wordsArray);
		
		int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>(){
			@Override
			public Integer getResult(PropertyList p) throws OAInterfaceException {
				// The int under "Result" is returned unchanged, and this class gives it no further
				// meaning.
				int words = p.getInt("Result");
				return words;
			}
		});
		
		return result;
	}

	@Override
	public boolean createSingleCommonUseWords(String token, String words) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexCommonUseWordsParameterUtils.createCreateSingleCommonUseWordsParameter(token, words);
		
		// "true" in any letter case maps to true, while null or any other string maps to false. A
		// false reply and an unrecognised reply therefore look the same to the caller.
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){
			@Override
			public Boolean getResult(PropertyList p) throws OAInterfaceException {
				String strword = p.getString("Result");
				boolean word = Boolean.valueOf(strword);
				return word;
			}
		});
		
		// The Boolean is unboxed into the primitive return, so a null from executeRequest would
		// throw NullPointerException.
		return result;
	}

	@Override
	public List<RentedexCommonUseWords> getCommonUseWords(String token) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexCommonUseWordsParameterUtils.createGetCommonUseWordsParameter(token);
		
		List<RentedexCommonUseWords> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexCommonUseWords>>(){
			@Override
			public List<RentedexCommonUseWords> getResult(PropertyList p) throws OAInterfaceException {
				// Each entry under "list" is built as a RentedexCommonUseWords, and the list is
				// returned exactly as the loader produces it.
				return PropertyListUtils.loadListFromPropertyList("list", RentedexCommonUseWords.class, p);
			}
		});
		
		return result;
	}

	@Override
	public boolean updateCommonUseWords(String token, long targetID, String newWords) throws OAInterfaceException {
		// targetID and newWords go to the factory unchanged; no check of the new text happens
		// here.
		RentedexRequestParameter rd = RentedexCommonUseWordsParameterUtils.createUpdateCommonUseWordsParameter(token, targetID, newWords);
		
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){
			@Override
			public Boolean getResult(PropertyList p) throws OAInterfaceException {
				String strword = p.getString("Result");
				boolean word = Boolean.valueOf(strword);
				return word;
			}
		});
		
		return result;
	}

	@Override
	public boolean deleteCommonUseWords(String token, long targetID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexCommonUseWordsParameterUtils.createDeleteCommonUseWordsParameter(token, targetID);
		
		// The reply is read the same way as in update and single create, so all three report true
		// only when "Result" is the string "true", ignoring case.
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>(){
			@Override
			public Boolean getResult(PropertyList p) throws OAInterfaceException {
				String strword = p.getString("Result");
				boolean word = Boolean.valueOf(strword);
				return word;
			}
		});
		
		return result;
	}
	
	
	
}
