/*
 * Sends document requests through a shared IDataRequestExecutor and converts each response into
 * the type ISADocumentManager expects. Each public method builds a RentedexRequestParameter with a
 * static builder on RentedexDocumentMethoParamentUtils. It then calls executeRequest with an
 * anonymous AbsBizHttpResponseHandler, whose getResult turns the response PropertyList into the
 * return value. Four result shapes occur: a new entity loaded from the whole response, a
 * RentedexPageObject for paged lists, a List read from the "list" key, and a boolean parsed from
 * the "Result" string for handleDocument. The read calls and the handling call share only the
 * executor; the class holds no other state between requests.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISADocumentManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocument;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentHandleOpinion;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItems;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentNode;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexDocumentMethoParamentUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * 
 * @Description 公文接口HTTP实现类
 */
public class SADocumentManagerHttpImpl implements ISADocumentManager {

    /**
     * Executor through which every request in this class is sent; it is set once, in the
     * constructor.
     */
    private IDataRequestExecutor dataRequestExecutor;

    /**
     * The executor is stored without a null check, so a null argument only shows up as a
     * NullPointerException on the first request.
     */
    public SADocumentManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
        this.dataRequestExecutor = dataRequestExecutor;
    }

    /**
     * 根据documentID获取公文
     * 
     * @param token
     * @param docID
     * @param memberID
     * @param from
     * @param archiveID
     * @param assId
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public RentedexDocument getDocument(String token, long docID, long memberID, int from, long archiveID, String assId)
            throws OAInterfaceException {
        // All six arguments, including the String assId, go to the builder unchanged; this method
        // validates none of them.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentParameter(
                token, docID, memberID, from, archiveID, assId);
        // The handler's type argument fixes the type that executeRequest returns, which is why the
        // result is assigned here without a cast.
        RentedexDocument result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexDocument>() {
                    @Override
                    public RentedexDocument getResult(PropertyList p) throws OAInterfaceException {
                        // Each call builds a new RentedexDocument, so callers never share an
                        // instance across requests.
                        RentedexDocument doc = new RentedexDocument();
                        // The whole response PropertyList is handed to the entity, which decides
                        // which keys it reads.
                        doc.loadFromPropertyList(p);
                        return doc;
                    }
                });
        return result;
    }

    /**
     * 根据公文类型，获取公文分页列表
     * 
     * @param token
     * @param docState
     * @param docType
     * @param startIndex
     * @param rowCount
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public RentedexPageObject<RentedexDocumentListItem> getDocumentList(String token, int docState,
            int docType, int startIndex, int rowCount) throws OAInterfaceException {

        // docState and docType select the list; both are passed through as plain ints, with no
        // check that they hold known values.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentListParameter(
                token, docState, docType, startIndex, rowCount);
        RentedexPageObject<RentedexDocumentListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDocumentListItem>>() {
                    // The annotation covers the whole getResult method and only silences a
                    // deprecation warning; it changes nothing at runtime.
                    @SuppressWarnings("deprecation")
                    @Override
                    public RentedexPageObject<RentedexDocumentListItem> getResult(PropertyList p)
                            throws OAInterfaceException {
                        // Java erases the type argument at runtime, so the element class
                        // RentedexDocumentListItem is passed explicitly as a Class object.
                        RentedexPageObject<RentedexDocumentListItem> listItem = new RentedexPageObject<RentedexDocumentListItem>(
                                RentedexDocumentListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    /**
     * Search variant of getDocumentList: it takes the same docState, docType and paging values
     * plus searchType and keyWord, and loads the result into the same page type.
     */
    @Override
    public RentedexPageObject<RentedexDocumentListItem> searchDocumentList(String token, int docState,
            int docType, int searchType, String keyWord, int startIndex, int rowCount)
            throws OAInterfaceException {
        // keyWord is forwarded as given, with no trimming and no empty check in this method.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createSearchDocumentListParameter(
                token, docState, docType, searchType, keyWord, startIndex, rowCount);
        RentedexPageObject<RentedexDocumentListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDocumentListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexDocumentListItem> getResult(PropertyList p)
                            throws OAInterfaceException {
                        // Page entries are RentedexDocumentListItem here as well, so callers can
                        // treat search results and plain list results alike.
                        RentedexPageObject<RentedexDocumentListItem> listItem = new RentedexPageObject<RentedexDocumentListItem>(
                                RentedexDocumentListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    /**
     * 根据documentID、memberID获取公文操作
     * 
     * @param token
     * @param docID
     * @param memberID
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public List<RentedexHandleOperationElement> getDocumentOperates(String token, long docID,
            long memberID) throws OAInterfaceException {
        // docID and memberID are both sent, and the builder decides how they appear in the
        // request.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentOperatesParameter(
                token, docID, memberID);
        List<RentedexHandleOperationElement> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexHandleOperationElement>>() {
                    @Override
                    public List<RentedexHandleOperationElement> getResult(PropertyList p)
                            throws OAInterfaceException {
                        // Entries come from the "list" key, and each is loaded as a
                        // RentedexHandleOperationElement; no filtering or sorting is done here.
                        return PropertyListUtils.loadListFromPropertyList(
                                "list", RentedexHandleOperationElement.class, p);
                    }
                });
        return result;
    }

    /**
     * 根据公文类型、documentID获取公文的权限列表
     * 
     * @param token
     * @param docType
     * @param docID
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public List<RentedexNodePermission> getDocumentPermissions(String token, int docType, long docID)
            throws OAInterfaceException {
        // The argument order differs from the neighbouring builders: docType comes before docID.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentPermissionsParameter(
                token, docType, docID);
        List<RentedexNodePermission> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexNodePermission>>() {
                    @Override
                    public List<RentedexNodePermission> getResult(PropertyList p)
                            throws OAInterfaceException {
                        // Read from the "list" key in the same way as getDocumentOperates, with
                        // each entry loaded as a RentedexNodePermission.
                        return PropertyListUtils.loadListFromPropertyList(
                                "list", RentedexNodePermission.class, p);
                    }
                });
        return result;
    }

    /**
     * 根据documentID、memberID获取公文节点
     * 
     * @param token
     * @param docID
     * @param memberID
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public RentedexDocumentNode getDocumentNodes(String token, long docID, long memberID)
            throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentNodesParameter(
                token, docID, memberID);
        // Despite the plural method name, the response is loaded into a single RentedexDocumentNode.
        RentedexDocumentNode result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexDocumentNode>() {

                    @Override
                    public RentedexDocumentNode getResult(PropertyList p) throws OAInterfaceException {
                        // A fresh node object is created for each response and filled from the
                        // whole response PropertyList.
                        RentedexDocumentNode node = new RentedexDocumentNode();
                        node.loadFromPropertyList(p);
                        return node;
                    }
                });
        return result;
    }

    /**
     * 根据documentID、memberID获取公文意见的分页列表
     * 
     * @param token
     * @param docId
     * @param memberId
     * @param startIndex
     * @param rowCount
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public RentedexPageObject<RentedexFlowHandleOpinion> getDocumentOpinions(String token, long docId,
            long memberId, int startIndex, int rowCount) throws OAInterfaceException {

        // Paged like getDocumentList, but the entries are RentedexFlowHandleOpinion, the same type
        // that getDocumentStoreOpinion returns as a single object.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentOpinionsParameter(
                token, docId, memberId, startIndex, rowCount);
        RentedexPageObject<RentedexFlowHandleOpinion> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowHandleOpinion>>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public RentedexPageObject<RentedexFlowHandleOpinion> getResult(PropertyList p)
                            throws OAInterfaceException {
                        // The element class is given explicitly because the type argument is
                        // erased; the method's annotation suppresses only a deprecation warning.
                        RentedexPageObject<RentedexFlowHandleOpinion> listItem = new RentedexPageObject<RentedexFlowHandleOpinion>(
                                RentedexFlowHandleOpinion.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    /**
     * 根据documentID、memberID获取暂存意见
     * 
     * @param token
     * @param docId
     * @param memberId
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public RentedexFlowHandleOpinion getDocumentStoreOpinion(String token, long docId, long memberId)
            throws OAInterfaceException {
        // Returns one opinion rather than a page; docId and memberId are forwarded unchanged.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentStoreOpinionParameter(
                token, docId, memberId);
        RentedexFlowHandleOpinion result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexFlowHandleOpinion>() {

                    @Override
                    public RentedexFlowHandleOpinion getResult(PropertyList p)
                            throws OAInterfaceException {
                        // A new opinion is filled from the whole response; what an empty response
                        // yields depends on loadFromPropertyList.
                        RentedexFlowHandleOpinion opinion = new RentedexFlowHandleOpinion();
                        opinion.loadFromPropertyList(p);
                        return opinion;
                    }
                });
        return result;
    }

    /**
     * 根据documentID、memberID获取签收和会签意见
     * 
     * @param token
     * @param docId
     * @param memberID
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public List<RentedexDocumentHandleOpinion> getOpinionsByMember(String token, long docId,
            long memberID) throws OAInterfaceException {
        // Unlike getDocumentOpinions, this result is not paged, and its entries are
        // RentedexDocumentHandleOpinion rather than RentedexFlowHandleOpinion.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetOpinionsByMemberParameter(
                token, docId, memberID);
        List<RentedexDocumentHandleOpinion> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexDocumentHandleOpinion>>() {
                    @Override
                    public List<RentedexDocumentHandleOpinion> getResult(PropertyList p)
                            throws OAInterfaceException {
                        // Entries are read from the "list" key of the response, one
                        // RentedexDocumentHandleOpinion per entry.
                        return PropertyListUtils.loadListFromPropertyList(
                                "list", RentedexDocumentHandleOpinion.class, p);
                    }
                });
        return result;
    }

    /**
     * 公文处理，例如签收、发送、会签等
     * 
     * @param token
     * @param docId
     * @param memberId
     * @param opinionForHandle
     * @param handles
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public boolean handleDocument(String token, long docId, long memberId,
            RentedexFlowHandleOpinionForHandle opinionForHandle, List<IRentedexFlowNodeHandle> handles)
            throws OAInterfaceException {
        // Both the opinion and the list of node handles are handed to the builder as given. This
        // method does not check them for null or emptiness, so an empty handles list is sent as it
        // is.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createHandleDocumentParameter(
                token, docId, memberId, opinionForHandle, handles);
        // The Boolean from getResult is unboxed to a primitive boolean on assignment.
        boolean result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<Boolean>() {
                    @Override
                    public Boolean getResult(PropertyList p) throws OAInterfaceException {
                        // Boolean.valueOf gives true only for "true", ignoring case. "false", "1",
                        // an empty string and a null string all give false, so any other reply is
                        // reported as false.
                        String strdoc = p.getString("Result");
                        boolean doc = Boolean.valueOf(strdoc);
                        return doc;
                    }
                });
        return result;
    }

    /**
     * 公文小结
     * 
     * @param token
     * @param docType
     * @return
     * @throws OAInterfaceException
     */
    @Override
    public RentedexSummary getDocumentSummary(String token, int docType) throws OAInterfaceException {
        // Only docType selects the summary; no document ID or member ID is sent.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocSummaryParameter(
                token, docType);
        RentedexSummary result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexSummary>() {
                    @Override
                    public RentedexSummary getResult(PropertyList p) throws OAInterfaceException {
                        // A new summary entity is filled from the whole response PropertyList.
                        RentedexSummary summary = new RentedexSummary();
                        summary.loadFromPropertyList(p);
                        return summary;
                    }
                });
        return result;
    }

    /**
     * Unlike the paged calls, there is no startIndex. One batch of up to rowCount rows is loaded
     * into a RentedexDocumentListItems container instead of a RentedexPageObject.
     */
    @Override
    public RentedexDocumentListItems getDocumentLists(String token, int docType, int rowCount)
            throws OAInterfaceException {
        // docType and rowCount are forwarded unchanged, with no range check on rowCount in this
        // method.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetDocumentListsParameter(
                token, docType, rowCount);
        RentedexDocumentListItems result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexDocumentListItems>() {
                    @Override
                    public RentedexDocumentListItems getResult(PropertyList p)
                            throws OAInterfaceException {
                        // The container loads itself from the whole response; no element class is
                        // passed, unlike the RentedexPageObject cases.
                        RentedexDocumentListItems listItems = new RentedexDocumentListItems();
                        listItems.loadFromPropertyList(p);
                        return listItems;
                    }
                });
        return result;

    }

    /**
     * Takes the same RentedexFlowHandleOpinionForHandle type that handleDocument sends, here named
     * pairs, together with a String nodeID, and returns one message object.
     */
    @Override
    public RentedexRelativeRoleMessage getRelativeRoleDesc(String token, long docID, long memberID,
            String nodeID, RentedexFlowHandleOpinionForHandle pairs) throws OAInterfaceException {
        // All five arguments go to the builder unchanged; nodeID is a String, while the two IDs
        // are longs.
        RentedexRequestParameter rd = RentedexDocumentMethoParamentUtils.createGetRelativeRoleDescParameter(
                token, docID, memberID, nodeID, pairs);
        RentedexRelativeRoleMessage result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexRelativeRoleMessage>() {
                    @Override
                    public RentedexRelativeRoleMessage getResult(PropertyList p)
                            throws OAInterfaceException {
                        // A fresh message object is created for each response and filled from the
                        // whole response PropertyList.
                        RentedexRelativeRoleMessage element = new RentedexRelativeRoleMessage();
                        element.loadFromPropertyList(p);
                        return element;
                    }
                });
        return result;
    }

}
