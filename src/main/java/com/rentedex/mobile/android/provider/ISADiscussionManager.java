package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionListItem;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReply;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReplyForHandle;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType;

import java.util.List;

/**
 * Interfaces are implicitly abstract in Java, so the modifier changes nothing. searchDiscussions
 * orders its ints as page size, search type, page index, read flag. getLatestDiscussionList passes
 * page size, iCreatDate, read flag. Since all are int, a misplaced argument compiles.
 */
public abstract interface ISADiscussionManager {
	/**
	 * 以下为公共模块
	 * 
	 * 获取讨论版块类型
	 * 
	 * @param strToken
	 * @param iPersonID
	 * @param iShowDataParameter
	 * @return
	 */
	public abstract List<RentedexDiscussionType> getDiscussionTypes(
			String strToken, long iPersonID, int iShowDataParameter)
			throws OAInterfaceException;

	/**
	 * Returns one type by its ID, while getDiscussionTypes returns a list for a person.
	 */
	public abstract RentedexDiscussionType getDiscussionTypeByTypeID(
			String strToken, long iDiscussionTypeID) throws OAInterfaceException;
	
	/**
	 * 获取讨论数据
	 * 
	 * @param strToken
	 * @param iDiscussionTypeID
	 * @param iPageSize
	 * @param iPage
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexPageObject<RentedexDiscussionListItem> getDiscussionList(
			String strToken, long iDiscussionTypeID, int iPageSize, int iPage,
			int iReadFlag) throws OAInterfaceException;

	/**
	 * 获取最新的讨论
	 * 
	 * @param strToken
	 * @param personID
	 * @param iPageSize
	 * @param iCreatDate
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexPageObject<RentedexDiscussionListItem> getLatestDiscussionList(
			String strToken, long personID, int iPageSize, int iCreatDate,
			int iReadFlag) throws OAInterfaceException;

	/**
	 * 
	 * 搜索讨论
	 * 
	 * @param strToken
	 * @param strKeyword
	 * @param iPageSize
	 * @param iSearchType
	 * @param iPageIndex
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexPageObject<RentedexDiscussionListItem> searchDiscussions(
			String strToken, String strKeyword, int iPageSize, int iSearchType,
			int iPageIndex, int iReadFlag) throws OAInterfaceException;

	/**
	 * 
	 * 获取讨论详情
	 * 
	 * @param strToken
	 * @param iID
	 * @return
	 */
	public abstract RentedexDiscussion getDiscussion(String strToken, long iID)
			throws OAInterfaceException;

	/**
	 * 讨论回复列表
	 * 
	 * @param strToken
	 * @param iDiscussionID
	 * @param iLastReplyID
	 * @param iPageIndex
	 * @param iPageSize
	 * @return
	 */
	public abstract RentedexPageObject<RentedexDiscussionReply> getDiscussionReply(
			String strToken, long iDiscussionID, long iLastReplyID,
			int iPageIndex, int iPageSize) throws OAInterfaceException;

	/**
	 * 
	 * 回复讨论
	 * 
	 * @param strToken
	 * @param replyElement
	 * @return
	 */
	public abstract boolean replyDiscussion(String strToken,
			RentedexDiscussionReplyForHandle replyElement)
			throws OAInterfaceException;

	/**
	 * 
	 * 获取有效的讨论数量
	 * 
	 * @param strToken
	 * @param iPersonID
	 * @param iNewDate
	 * @return
	 */
	public abstract int getLatestDiscussionTotal(String strToken, long iPersonID,int iNewDate)
			throws OAInterfaceException;
}
