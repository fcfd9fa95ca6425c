package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;

/**
 * Each ByTypeParameter method takes the same arguments as its plain counterpart plus a trailing
 * strSubRefId string. The reference ID is long and the attachment ID is int, so they are not
 * interchangeable.
 */
public interface ISAAttachmentContentManager {
	/**
	 * 查看附件内容
	 * 
	 * @param strToken
	 * @param iReferenceID
	 * @param iAttID
	 * @param iPageFlag
	 * @return
	 */
	public abstract RentedexTextPager viewAttchmentContent(String strToken,
			long iReferenceID, int iAttID, int iPageFlag)
			throws OAInterfaceException;

	/**
	 * 
	 * 按类型参数查看附件内容
	 * 
	 * @param strToken
	 * @param iReferenceID
	 * @param iAttID
	 * @param iPageFlag
	 * @param strSubRefId
	 * @return
	 */
	public abstract RentedexTextPager viewAttchmentContentByTypeParameter(
			String strToken, long iReferenceID, int iAttID, int iPageFlag,
			String strSubRefId) throws OAInterfaceException;

	/**
	 * 查看文本附件
	 * 
	 * @param strToken
	 * @param iReferenceID
	 * @param iAttID
	 * @param iPageFlag
	 * @return
	 */
	public abstract RentedexTextPager viewTextAttachment(String strToken,
			long iReferenceID, int iAttID, int iPageFlag)
			throws OAInterfaceException;

	/**
	 * 
	 * 按类型参数查看文本附件
	 * 
	 * @param strToken
	 * @param iReferenceID
	 * @param iAttID
	 * @param iPageFlag
	 * @param strSubRefId
	 * @return
	 */
	public abstract RentedexTextPager viewTextAttachmentByTypeParameter(
			String strToken, long iReferenceID, int iAttID, int iPageFlag,
			String strSubRefId) throws OAInterfaceException;
}
