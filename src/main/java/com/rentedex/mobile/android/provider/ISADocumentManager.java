package com.rentedex.mobile.android.provider;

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

/**
 * IDs mix int and long. getDocumentList and getDocumentPermissions take int node IDs, while
 * affair, process and summary IDs are long. getDocumentOpinions takes page before pagesize, but
 * getDocumentList takes size before number.
 */
public interface ISADocumentManager {

	/**
	 * 公共模块获取待办事宜文档列表
	 * 
	 * @param strToken
	 * @param iCategory
	 * @param iPageSize
	 * @return
	 */

	public abstract RentedexDocumentListItems getDocumentLists(String strToken,
			int iCategory, int iPageSize) throws OAInterfaceException;

	/**
	 * Takes the summary ID before the affair ID, the reverse of getDocumentNodes. Both are long,
	 * so a swap compiles and queries the wrong record.
	 */
	public abstract List<RentedexHandleOperationElement> getDocumentOperates(
			String strToken, long summaryId, long affairId)
			throws OAInterfaceException;

	/**
	 * Takes the same int category as getDocumentLists.
	 */
	public abstract RentedexSummary getDocumentSummary(String strToken,
			int iCategory) throws OAInterfaceException;

	/**
	 * 获取协同数据列表
	 * 
	 * @param strToken
	 * @param iNodeId
	 * @param iFolderId
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */

	public abstract RentedexPageObject<RentedexDocumentListItem> getDocumentList(
			String strToken, int iNodeId, int iFolderId,
			int iPageSize, int iPageNo) throws OAInterfaceException;

	/**
	 * 查询协同文档
	 * 
	 * @param strToken
	 * @param iAppNameID
	 * @param iSearchScope
	 * @param iKeywordConditon
	 * @param strKeyword
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */
	public abstract RentedexPageObject<RentedexDocumentListItem> searchDocumentList(
			String strToken, int iAppNameID, int iSearchScope,
			int iKeywordConditon, String strKeyword, int iPageSize,
			int iPageNo) throws OAInterfaceException;

	/**
	 * iSubRefrerenceID is a String despite its prefix. The folder ID is long here, though
	 * getDocumentList takes it as an int.
	 */
	public abstract RentedexDocument getDocument(String strToken,
			long iAffairId, long processId, int iNodeType, long iFolderId,
			String iSubRefrerenceID) throws OAInterfaceException;

	/**
	 * Affair ID comes first here and summary ID second.
	 */
	public abstract RentedexDocumentNode getDocumentNodes(String strToken,
			long iAffairId, long summaryId) throws OAInterfaceException;

	/**
	 * 处理协同
	 * 
	 * @param strTokenID
	 *            当前登录人token
	 * @param affairID
	 *            待办事务的ID（这里为Affair表的ID）
	 * @param processID
	 * @param formOperation
	 * @param objFlowItem
	 * @return
	 * @throws OAInterfaceException
	 */
	public abstract boolean handleDocument(String strTokenID, long affairID,
			long processID, RentedexFlowHandleOpinionForHandle formOperation,
			List<IRentedexFlowNodeHandle> objFlowItem)
			throws OAInterfaceException;

	/**
	 * iCurrentNodeName is a String. The opinion argument is the same type that handleDocument
	 * accepts.
	 */
	public abstract RentedexRelativeRoleMessage getRelativeRoleDesc(
			String strToken, long iAffairID, long iProcessId,
			String iCurrentNodeName,
			RentedexFlowHandleOpinionForHandle formHandleOpinion)
			throws OAInterfaceException;

	public abstract RentedexFlowHandleOpinion getDocumentStoreOpinion(
			String strTokenID, long iAffairID, long iProcessID)
			throws OAInterfaceException;

	/**
	 * 获取意见列表
	 * 
	 * @param strTokenID
	 * @param iAffairID
	 * @param lProcessID
	 * @param page
	 * @param pagesize
	 * @return
	 * @throws OAInterfaceException
	 */
	public abstract RentedexPageObject<RentedexFlowHandleOpinion> getDocumentOpinions(
			String strTokenID, long iAffairID, long lProcessID, int page,
			int pagesize) throws OAInterfaceException;

	/**
	 * 按人员获取意见列表
	 * 
	 * @param strToKenID
	 * @param iAffairID
	 * @param iMemberID
	 * @return
	 * @throws OAInterfaceException
	 */
	public abstract List<RentedexDocumentHandleOpinion> getOpinionsByMember(
			String strToKenID, long iAffairID, long iMemberID)
			throws OAInterfaceException;

	/**
	 * 获取文档的权限
	 * 
	 * @param strToKenID
	 * @param iNodeID
	 * @param iNodePolicy
	 * @return
	 */
	public abstract List<RentedexNodePermission> getDocumentPermissions(
			String strToKenID, int iNodeID, long iNodePolicy)
			throws OAInterfaceException;
}
