package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexCommonUseWords;

import java.util.List;

/**
 * Single create, update and delete return a boolean. createMutiCommonUseWords returns an int
 * instead, so its result is not a plain success flag.
 */
public interface ISACommonUseWordsManager {
	/**
	 * 
	 * 获取常用语
	 * 
	 * @param strToken
	 * @return
	 */
	public abstract List<RentedexCommonUseWords> getCommonUseWords(String strToken)
			throws OAInterfaceException;

	/**
	 * 
	 * 创建常用语
	 * 
	 * @param strToken
	 * @param strWord
	 * @return
	 */
	public abstract boolean createSingleCommonUseWords(String strToken,
			String strWord) throws OAInterfaceException;

	/**
	 * 
	 * 创建多个常用语
	 * 
	 * @param strToken
	 * @param arrayWords
	 * @return
	 */
	public abstract int createMutiCommonUseWords(String strToken,
			String[] arrayWords) throws OAInterfaceException;

	/**
	 * 
	 * 更新常用语
	 * 
	 * @param strToken
	 * @param iID
	 * @param strWord
	 * @return
	 */
	public abstract boolean updateCommonUseWords(String strToken, long iID,
			String strWord) throws OAInterfaceException;

	/**
	 * 
	 * 删除常用语
	 * 
	 * @param strTokenID
	 * @param iID
	 * @return
	 */
	public abstract boolean deleteCommonUseWords(String strTokenID, long iID)
			throws OAInterfaceException;
}
