/*
 * Builds request objects for the document manager service, with one static factory per remote
 * method. Each factory starts from createBaseDocumentParameter, which fixes the target interface
 * name, then sets the caller's token and fills the call-parameter list with keyed ids, flags,
 * paging values and, for flow operations, entities or arrays of nested property lists. The two
 * getRelativeRoleDesc overloads send the same remote method and differ only in whether the extra
 * data is a list of name-value pairs or one opinion entity. handleDocument converts each flow-node
 * operation into a property list according to its operate type before storing them all as one
 * array.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValueListPair;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleAddNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleChangeText;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleCountersignature;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleDecreaseNode;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * The class holds only static factory methods and no fields, so calls share nothing and each one
 * returns a newly built request.
 */
public class RentedexDocumentMethoParamentUtils {
	/**
	 * 创建获取指定公文信息接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            人员ID，用于查询创始人，公文名称后的小图标
	 * @param from
	 *            不同权限
	 * @param archiveID
	 *            判断是否多进行一次查询
	 * @param assID
	 *            获取模块名称等
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentParameter(String token, long docID, long memberID, int from,long archiveID,String assID) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocument");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// The key is spelled docId while the Java parameter is docID. Every builder here that
		// takes a document id uses this same docId key.
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		param.setInt("from", from);
		// assID is the only id passed as a string here, and it is stored under assId; a null value
		// is handed straight to setString.
		param.setString("assId", assID);
		param.setLong("archiveID", archiveID);
		return parameter;
	}

	/**
	 * 创建获取公文发文、收文、签报列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docState
	 *            公文状态
	 * @param docType
	 *            1收文，2发文
	 * @param startIndex
	 *            查询起始行号
	 * @param rowCount
	 *            查询行数
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentListParameter(String token, int docState, int docType, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentList");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// docState and docType are raw ints with no range check, so any value the caller passes
		// reaches the request.
		param.setInt("docState", docState);
		param.setInt("docType", docType);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建搜索公文列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docState
	 *            公文状态
	 * @param docType
	 *            公文类型
	 * @param searchType
	 *            搜索类型
	 * @param keyWord
	 *            词汇
	 * @param startIndex
	 *            起始行号
	 * @param rowCount
	 *            查询条数
	 * @return
	 */
	public static RentedexRequestParameter createSearchDocumentListParameter(String token, int docState, int docType, int searchType, String keyWord, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("searchDocumentList");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setInt("docState", docState);
		param.setInt("docType", docType);
		param.setInt("searchType", searchType);
		// The search keyword is stored unchanged under keyWord with a capital W, next to the
		// searchType int and the paging window.
		param.setString("keyWord", keyWord);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建获取指定公文可用的操作接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            用户ID
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentOperatesParameter(String token, long docID, long memberID) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentOperates");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		return parameter;
	}

	/**
	 * 创建获取指定公文类型的节点权限信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌
	 * @param type
	 *            公文类型
	 * @param docId
	 *            公文ID
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentPermissionsParameter(String token, int type, long docId) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentPermissions");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// The int named type is stored under docType, so this request uses the same key as the
		// list builders.
		param.setInt("docType", type);
		param.setLong("docId", docId);
		return parameter;
	}

	/**
	 * 创建获取指定公文已发的节点信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            用户ID
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentNodesParameter(String token, long docID, long memberID) {
		// Sends the same two entries as the operations builder; only the remote method name
		// differs.
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentNodes");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		return parameter;
	}

	/**
	 * 创建获取指定公文签批的协办意见等信息的接口请求参数(从上至下 从新到旧,且不能对协办等进行操作)
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            用户ID
	 * @param startIndex
	 *            起始行号
	 * @param rowCount
	 *            查询条数
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentOpinionsParameter(String token, long docID, long memberID, int startIndex, int rowCount) {
		// This is the only per-document builder here that also takes a paging window, added after
		// the two id entries.
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentOpinions");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建获取指定公文签批的指定人员的意见信息接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            用户ID
	 * @return
	 */
	public static RentedexRequestParameter createGetOpinionsByMemberParameter(String token, long docID, long memberID) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getOpinionsByMember");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		return parameter;
	}

	/**
	 * 创建从暂存数据中获取指定公文签批的意见信息的接口请求参数(取出的暂存数据中的意见信息，不能进行批阅等操作)
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            用户ID
	 * @return
	 */
	public static RentedexRequestParameter createGetDocumentStoreOpinionParameter(String token, long docID, long memberID) {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentStoreOpinion");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		return parameter;
	}

	/**
	 * 获取指定类型公文的数量信息
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docType
	 * @return
	 */
	public static RentedexRequestParameter createGetDocSummaryParameter(String token, int docType) {
		// The remote method name is getDocumentSummary even though the Java method is named
		// createGetDocSummaryParameter, and the request carries the longer string.
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentSummary");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setInt("docType", docType);
		return parameter;
	}

	/**
	 * 请求服务器取出当前公文中对应岗位的岗位人员信息
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docId
	 *            公文ID
	 * @param memberId
	 *            用户ID
	 * @param nodeID
	 *            节点ID
	 * @param pairs
	 * @return
	 * @throws OAInterfaceException
	 */
	public static RentedexRequestParameter createGetRelativeRoleDescParameter(String token, long docId, long memberId, String nodeID,
			List<RentedexNameValueListPair> pairs) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getRelativeRoleDesc");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docId);
		param.setLong("memberID", memberId);
		// nodeID is stored as a string, unlike the numeric document and member ids.
		param.setString("nodeID", nodeID);
		// The array starts as null, so a null or empty pairs list skips the loop and setArray
		// receives null rather than a zero-length array.
		PropertyList[] list = null;
		if (pairs != null && pairs.size() > 0) {
			// There is one slot per pair, filled in the list's iteration order, so element k of
			// pairs becomes entry k of the array; for example, three pairs fill indexes 0, 1 and
			// 2.
			list = new PropertyList[pairs.size()];
			int i = 0;
			for (RentedexNameValueListPair base : pairs) {
				PropertyList p = base.saveToPropertyList();
				list[i] = p;
				i++;
			}
		}
		param.setArray("pairs", list);
		return parameter;
	}

	/**
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docId
	 *            公文ID
	 * @param memberId
	 *            用户ID
	 * @param nodeID
	 *            节点ID
	 * @param pairs
	 * @return
	 * @throws OAInterfaceException
	 */
	public static RentedexRequestParameter createGetRelativeRoleDescParameter(String token, long docId, long memberId, String nodeID,
			RentedexFlowHandleOpinionForHandle pairs) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getRelativeRoleDesc");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docId);
		param.setLong("memberID", memberId);
		param.setString("nodeID", nodeID);
		// This overload writes the same id and nodeID entries as the list overload, but stores the
		// extra data as one entity under flowHandleOpinionForHandle instead of an array under
		// pairs. Java picks this overload when the last argument is an opinion entity.
		param.setEntityData("flowHandleOpinionForHandle", pairs);
		return parameter;
	}
	
	/**
	 * 获取指定公文最新的相关文档最新的n条目信息
	 * @param token				安全令牌
	 * @param docType			文档类型
	 * @param rowCount			显示条数
	 * @return
	 * @throws OAInterfaceException
	 */
	public static RentedexRequestParameter createGetDocumentListsParameter(String token, int docType, int rowCount) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseDocumentParameter("getDocumentLists");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setInt("docType", docType);
		// Only rowCount is sent, with no startIndex, so this request has no paging offset.
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建对公文进行操作的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param docID
	 *            公文ID
	 * @param memberID
	 *            用户ID
	 * @param handleOpinionForHandle
	 *            意见数据
	 * @param handles
	 *            对协助意见等信息的操作数据
	 * @return
	 * @throws OAInterfaceException
	 */
	public static RentedexRequestParameter createHandleDocumentParameter(String token, long docID, long memberID,
			RentedexFlowHandleOpinionForHandle handleOpinionForHandle, List<IRentedexFlowNodeHandle> handles) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseDocumentParameter("handleDocument");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("docId", docID);
		param.setLong("memberID", memberID);
		// The opinion entity is stored before the handles are examined. When handles is null no
		// handles entry is written at all, and the request carries only the id and opinion
		// entries.
		param.setEntityData("flowHandleOpinionForHandle", handleOpinionForHandle);
		if (handles != null) {
			// i advances once for every handle, whichever case runs, so array positions match list
			// positions one to one.
			PropertyList[] list = new PropertyList[handles.size()];
			int i = 0;
			for (IRentedexFlowNodeHandle handle : handles) {
				PropertyList p = null;
				// The operate type decides which concrete class the handle is cast to, so a handle
				// whose type code does not match its class fails the cast with ClassCastException.
				int type = handle.getOperateType();
				switch (type) {
				case IRentedexFlowNodeHandle.C_iFlowNodeOperate_Add:
					RentedexFlowNodeHandleAddNode addNodeObj = (RentedexFlowNodeHandleAddNode) handle;
					p = addNodeObj.saveToPropertyList();
					break;
				case IRentedexFlowNodeHandle.C_iFlowNodeOperate_CurrentCountersignature:
					RentedexFlowNodeHandleCountersignature countersignature = (RentedexFlowNodeHandleCountersignature) handle;
					p = countersignature.saveToPropertyList();
					break;
				case IRentedexFlowNodeHandle.C_iFlowNodeOperate_DecreaseNode:
					RentedexFlowNodeHandleDecreaseNode decreaseNode = (RentedexFlowNodeHandleDecreaseNode) handle;
					p = decreaseNode.saveToPropertyList();
					break;
				case IRentedexFlowNodeHandle.C_iFlowNodeOperate_ChangeText:
					RentedexFlowNodeHandleChangeText changeText = (RentedexFlowNodeHandleChangeText) handle;
					p = changeText.saveToPropertyList();
					break;
				}
				// A type code that matches none of the four cases leaves p as null, so that slot
				// in the array holds null.
				list[i] = p;
				i++;
			}
			param.setArray("handles", list);
		}
		return parameter;
	}

	/**
	 * This is the shared first step of every builder in this class. It fixes the document service
	 * interface name so that callers supply only the remote method name.
	 */
	private static RentedexRequestParameter createBaseDocumentParameter(String methodName) {
		RentedexRequestParameter parameter = PojoRemoteCreater_Entity.createRentedexRequestParameter(
				"com.rentedex.oainterface.mobile.document.service.IRentedexDocumentManager", methodName);
		return parameter;
	}
}
