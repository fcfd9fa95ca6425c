/*
 * Builds the request objects for calls to a remote flow-management service. Every public builder
 * except createPropertyList starts from createBaseFlowParameter, which binds the service interface
 * name and the given method name. The builder then sets the caller's token and writes its
 * arguments into that request's call-parameter PropertyList. Scalars go in through typed setters
 * and single entities through setEntityData. Lists of entities are turned element by element into
 * PropertyList arrays with saveToPropertyList. The class keeps no fields, so no builder depends on
 * another having been called first, and each result can be sent on its own.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValueListPair;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleAddNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleChangeText;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleCountersignature;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleDecreaseNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReplyForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowUniqueIdentifier;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;


/**
 * Static builders that turn each flow-service call into a RentedexRequestParameter. Each one names
 * the remote method, sets the token, and fills the call parameters under fixed key strings. Those
 * key strings and method names are what the request carries, so they must not change even where
 * they differ from the Java parameter names.
 */
public class RentedexFlowMethodParameterUtils {
    

    /**
     * Writes the flow ID and the supplement entity into the call parameters. The entity is handed
     * to setEntityData as one value, not split into fields here, so its own serialisation decides
     * what the remote side receives.
     */
    public static RentedexRequestParameter createAddSupplementInformationParameter(String token, long flowID, RentedexSupplementInformationForHandle supplementInformation)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("addSupplementInformation");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setEntityData("supplementInformation", supplementInformation);

        return parameter;
    }

    /**
     * The member ID goes under "memeberID", the same key every other builder in this class uses
     * for a member. The assID argument goes under "assId", with a lower-case d. A server-side
     * reader must look the value up by that exact key.
     */
    public static RentedexRequestParameter createViewFlowParameter(String token, long flowID, long memeberID, int from, long archiveID, String assID) {
        RentedexRequestParameter parameter = createBaseFlowParameter("viewFlow");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memeberID);
        callParameters.setInt("from", from);
        callParameters.setLong("archiveID", archiveID);
        callParameters.setString("assId", assID);

        return parameter;
    }

    /**
     * Sends the flow entity plus its node list. Each node is converted by its own
     * saveToPropertyList, so the array the server gets holds one PropertyList per node, in the
     * list's iteration order.
     */
    public static RentedexRequestParameter createCreateFlowParameter(String token, IRentedexFlow_Base flow, List<RentedexFlowNodeItemForHandle> nodes) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("createFlow");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setEntityData("flow", flow);

        // The array stays null unless there is at least one node. A null list and an empty list
        // therefore both produce a null "nodes" entry, never a zero-length array.
        PropertyList[] list = null;

        if (nodes != null && nodes.size() > 0) {
            list = new PropertyList[nodes.size()];
            // The counter keeps array slots in step with iteration order. For three nodes A, B, C
            // the array becomes [A, B, C] at indexes 0, 1, 2, and it is sized exactly to the list,
            // so no slot is left unfilled.
            int i = 0;

            for (RentedexFlowNodeItemForHandle base : nodes) {
                PropertyList p = base.saveToPropertyList();
                list[i] = p;
                i++;
            }
        }

        // This runs whether or not the list was converted, so the "nodes" key is always present,
        // holding either the converted array or null.
        callParameters.setArray("nodes", list);

        return parameter;
    }

    /**
     * Asks for the node structure of one flow as seen by one member. Only the two IDs are sent,
     * under "flowID" and "memeberID".
     */
    public static RentedexRequestParameter createGetFlowNodesParameter(String token, long flowID, long memberID)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowNodes");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);

        return parameter;
    }

    /**
     * Same two keys as getFlowNodes; only the remote method name differs, so the server tells the
     * two requests apart by method alone.
     */
    public static RentedexRequestParameter createGetFlowOperatesParameter(String token, long flowID, long memberID) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowOperates");
        parameter.setToken(token);
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);

        return parameter;
    }

    /**
     * The paging values nodeCount, levelCount and currentMaxNum and the parentID string are passed
     * through unchanged. No range or null check is made here, so a zero, negative or null value
     * reaches the request as given.
     */
    public static RentedexRequestParameter createGetFlowNodeWithPaginationParameter(String token, long flowID, long memberID, int nodeCount, int levelCount, int currentMaxNum,
            String parentID) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowNodeWithPagination");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setInt("nodeCount", nodeCount);
        callParameters.setInt("levelCount", levelCount);
        callParameters.setInt("currentMaxNum", currentMaxNum);
        callParameters.setString("parentID", parentID);

        return parameter;
    }

    /**
     * Carries only the token. No call parameters are written, so the call-parameter list keeps
     * whatever createBaseFlowParameter left in it.
     */
    public static RentedexRequestParameter createGetNodePermissionsParameter(String token) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getNodePermissions");
        parameter.setToken(token);

        return parameter;
    }

    /**
     * Same flow-and-member key pair as getFlowNodes, sent to the per-node permission method rather
     * than the general one above.
     */
    public static RentedexRequestParameter createGetEachNodePermissionsParameter(String token, long flowID, long memberID) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getEachNodePermissions");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);

        return parameter;
    }

    /**
     * Adds an opinion-type filter and a paging window to the flow-and-member pair. startIndex and
     * rowCount are copied unchanged, with no check that either is non-negative.
     */
    public static RentedexRequestParameter createGetFlowOpinionsParameter(String token, long flowID, long memberID, int opinionType, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowOpinions");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setInt("opinionType", opinionType);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Identical to createGetFlowOpinionsParameter except that no "opinionType" key is written and
     * the method name differs.
     */
    public static RentedexRequestParameter createGetFlowOpinionsForIphoneParameter(String token, long flowID, long memberID, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowOpinionsForIphone");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Fetches one opinion. Its ID goes under "opinionID", alongside the usual flow and member
     * keys.
     */
    public static RentedexRequestParameter createGetFlowOpinionParameter(String token, long flowID, long memberID, long opinionID) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowOpinion");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setLong("opinionID", opinionID);

        return parameter;
    }

    /**
     * Sends a handling action for a flow: the opinion entity under "flowHandleOpinionForHandle"
     * plus an optional list of node operations. Each operation is serialised through its concrete
     * class, chosen by its operate type.
     */
    public static RentedexRequestParameter createHandleFlowParameter(String token, long flowID, long memberID, RentedexFlowHandleOpinionForHandle opinionForHandle,
            List<IRentedexFlowNodeHandle> handles) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("handleFlow");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setEntityData("flowHandleOpinionForHandle", opinionForHandle);

        // When handles is null the "handles" key is not written at all. An empty list writes a
        // zero-length array. This differs from createFlow and deleteFlows, which always write
        // their key and use null for an empty list.
        if (handles != null) {
            PropertyList[] list = new PropertyList[handles.size()];
            int i = 0;

            for (IRentedexFlowNodeHandle handle : handles) {
                PropertyList p = null;
                // The operate type alone picks the concrete class. A handle whose type names one
                // case but whose object is another class makes the cast below throw
                // ClassCastException, and no request is returned.
                int type = handle.getOperateType();

                // 1 = add node, 2 = countersignature, 3 = decrease node, 4 = change text
                switch (type) {
                // Each case casts and calls that class's saveToPropertyList. All four cases end in
                // break, so only the matching conversion runs for each handle.
                case IRentedexFlowNodeHandle.C_iFlowNodeOperate_Add: {
                    RentedexFlowNodeHandleAddNode addNodeObj = (RentedexFlowNodeHandleAddNode) handle;
                    p = addNodeObj.saveToPropertyList();
                    break;
                }

                case IRentedexFlowNodeHandle.C_iFlowNodeOperate_CurrentCountersignature: {
                    RentedexFlowNodeHandleCountersignature countersignature = (RentedexFlowNodeHandleCountersignature) handle;
                    p = countersignature.saveToPropertyList();
                    break;
                }

                case IRentedexFlowNodeHandle.C_iFlowNodeOperate_DecreaseNode: {
                    RentedexFlowNodeHandleDecreaseNode decreaseNode = (RentedexFlowNodeHandleDecreaseNode) handle;
                    p = decreaseNode.saveToPropertyList();
                    break;
                }

                case IRentedexFlowNodeHandle.C_iFlowNodeOperate_ChangeText: {
                    RentedexFlowNodeHandleChangeText changeText = (RentedexFlowNodeHandleChangeText) handle;
                    p = changeText.saveToPropertyList();
                    break;
                }
                }

                // A handle whose type matches none of the four constants leaves p null, and that
                // null is stored in its slot. For three handles whose third type matches no case,
                // the array has length 3 and slot 2 is null.
                list[i] = p;
                i++;
            }

            // The array length always equals handles.size(), because every handle fills exactly
            // one slot, converted or null.
            callParameters.setArray("handles", list);
        }

        return parameter;
    }

    /**
     * The reply entity is the only call parameter. Any flow or opinion identifiers must be carried
     * inside that entity.
     */
    public static RentedexRequestParameter createReplyOpinionParameter(String token, RentedexFlowOpinionReplyForHandle flowOpinionReplyForHandle) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("replyOpinion");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setEntityData("flowOpinionReplyForHandle", flowOpinionReplyForHandle);

        return parameter;

    }

    /**
     * Filters a flow's opinions by the person under "personID" and pages them with startIndex and
     * rowCount, together with the flow and member keys.
     */
    public static RentedexRequestParameter createSearchFlowOpinionsByPersonIDParameter(String token, long flowID, long memberID, int startIndex, int rowCount, long personID)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("searchFlowOpinionsByPersonID");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setLong("personID", personID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Searches the flow list by state, search type and keyword. The keyword goes under "keyWord",
     * with a capital W, the same key searchTemplateListItem uses.
     */
    public static RentedexRequestParameter createSearchFlowListParameter(String token, int flowState, int searchType, String keyWord, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("searchFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("flowState", flowState);
        callParameters.setInt("searchType", searchType);
        callParameters.setString("keyWord", keyWord);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Sends only the flow ID and the "from" value. Unlike viewFlow, no member, archive or
     * association ID is included.
     */
    public static RentedexRequestParameter createViewFlowByCreatorParameter(String token, long flowID, int from) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("viewFlowByCreator");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setInt("from", from);

        return parameter;
    }

    /**
     * This and the next five list builders, through getSupervisedFlowList, write the same two
     * paging keys, "startIndex" and "rowCount". They differ only in the remote method name, so a
     * new list type needs just another copy with its own name.
     */
    public static RentedexRequestParameter createGetWaitSendFlowListParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getWaitSendFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Same paging-only shape as getWaitSendFlowList.
     */
    public static RentedexRequestParameter createGetAlreadySentFlowListParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getAlreadySentFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Same paging-only shape; only the method name "getWaitToDoFlowList" sets it apart.
     */
    public static RentedexRequestParameter createGetWaitToDoFlowListParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getWaitToDoFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Same paging-only shape; only the method name "getDoneFlowList" sets it apart.
     */
    public static RentedexRequestParameter createGetDoneFlowListParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getDoneFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Same paging-only shape; only the method name "getSupervisingFlowList" sets it apart.
     */
    public static RentedexRequestParameter createGetSupervisingFlowListParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getSupervisingFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Same paging-only shape; only the method name "getSupervisedFlowList" sets it apart.
     */
    public static RentedexRequestParameter createGetSupervisedFlowListParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getSupervisedFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Attaches associated documents to one opinion. The documents are converted one by one with
     * saveToPropertyList.
     */
    public static RentedexRequestParameter createAddAssociateDocumentForOpinionParameter(String token, long flowID, long opinionID, List<RentedexAssociateDocument> associateDocuments)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("addAssociateDocumentForOpinion");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("opinionID", opinionID);

        // The list's size is read with no null check, so associateDocuments must be non-null or
        // this line throws NullPointerException. An empty list gives a zero-length array, not the
        // null that createFlow uses.
        PropertyList[] list = new PropertyList[associateDocuments.size()];
        int i = 0;

        for (RentedexAssociateDocument assDoc : associateDocuments) {
            PropertyList p = assDoc.saveToPropertyList();
            list[i] = p;
            i++;
        }

        callParameters.setArray("associateDocuments", list);

        return parameter;
    }

    /**
     * The menberID argument goes under the shared "memeberID" key and attID under "attachmentID".
     * The key names, not the Java parameter names, are what the server sees.
     */
    public static RentedexRequestParameter createAddAttachmentForOpinionParameter(String token, long flowID, long opinionID, long menberID, long attID) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("addAttachmentForOpinion");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("opinionID", opinionID);
        callParameters.setLong("memeberID", menberID);
        callParameters.setLong("attachmentID", attID);

        return parameter;
    }

    /**
     * Deletes a batch of flows, each identified by a RentedexFlowUniqueIdentifier converted to a
     * PropertyList. The state value goes under "flowState".
     */
    public static RentedexRequestParameter createDeleteFlowsParameter(String token, List<RentedexFlowUniqueIdentifier> deleteFlows, int state) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("deleteFlows");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();

        // As in createFlow, a null or empty list leaves the array null, and "deleteFlows" is still
        // written with that null.
        PropertyList[] list = null;

        if (deleteFlows != null && deleteFlows.size() > 0) {
            list = new PropertyList[deleteFlows.size()];
            int i = 0;

            for (RentedexFlowUniqueIdentifier base : deleteFlows) {
                PropertyList p = base.saveToPropertyList();
                list[i] = p;
                i++;
            }
        }

        callParameters.setArray("deleteFlows", list);
        callParameters.setInt("flowState", state);

        return parameter;
    }

    /**
     * This overload sends the handling form as an entity under "flowHandleOpinionForHandle", the
     * same key handleFlow uses, together with member, node and role type.
     */
    public static RentedexRequestParameter createGetRelativeRoleDescParameter(String token, long flowID, long memeberId, String nodeID, RentedexFlowHandleOpinionForHandle formData, int roleType)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getRelativeRoleDesc");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memeberId);
        callParameters.setString("nodeID", nodeID);
        callParameters.setInt("roleType", roleType);
        callParameters.setEntityData("flowHandleOpinionForHandle", formData);

        return parameter;
    }

    /**
     * This overload sends no member ID. It sends the form values as name/value pairs instead,
     * while using the same remote method name as the overload above.
     */
    public static RentedexRequestParameter createGetRelativeRoleDescParameter(String token, long flowID, String nodeID, List<RentedexNameValueListPair> pairs, int roleType)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getRelativeRoleDesc");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setString("nodeID", nodeID);
        callParameters.setInt("roleType", roleType);

        // A null or empty pairs list leaves the array null, and "pairs" is still written with that
        // null value.
        PropertyList[] list = null;

        if (pairs != null && pairs.size() > 0) {
            list = new PropertyList[pairs.size()];
            int i = 0;

            for (RentedexNameValueListPair base : pairs) {
                PropertyList p = base.saveToPropertyList();
                list[i] = p;
                i++;
            }
        }

        callParameters.setArray("pairs", list);

        return parameter;
    }

    /**
     * The type argument goes under the key "flowState", so the server reads it as a flow state,
     * not under a key named "type".
     */
    public static RentedexRequestParameter createGetFlowTotalByTypeParameter(String token, int type) {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowTotalByType");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("flowState", type);

        return parameter;
    }

    /**
     * The ID array is handed to setLongArray as given, with no conversion, null check or length
     * check in this method.
     */
    public static RentedexRequestParameter createGetFormEnumTypeListParameter(String token, long[] enumIDList) {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFormEnumTypeList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLongArray("enumIDList", enumIDList);

        return parameter;
    }

    /**
     * Uses the same "flowIds" key as sendWaitSendFlow; only the method name decides whether the
     * flows are stopped or sent.
     */
    public static RentedexRequestParameter createStopFlowParameter(String token, long[] flowIds) {
        RentedexRequestParameter parameter = createBaseFlowParameter("stopFlow");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLongArray("flowIds", flowIds);

        return parameter;
    }

    /**
     * Like getNodePermissions, this carries nothing but the token and the method name.
     */
    public static RentedexRequestParameter createGetFlowSummaryParameter(String token) {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowSummary");
        parameter.setToken(token);

        return parameter;
    }

    /**
     * Same key and shape as createStopFlowParameter; the remote method "sendWaitSendFlow" is the
     * only difference.
     */
    public static RentedexRequestParameter createSendWaitSendFlowParameter(String token, long[] flowIds) {
        RentedexRequestParameter parameter = createBaseFlowParameter("sendWaitSendFlow");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLongArray("flowIds", flowIds);

        return parameter;
    }

    /**
     * Another paging-only builder with the same two keys as the list builders above.
     */
    public static RentedexRequestParameter createGetTraceFlowLstParameter(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getTraceFlowLst");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Adds a person ID and a type under "type" to the paging keys. The type here is not stored
     * under "flowState", unlike getFlowTotalByType.
     */
    public static RentedexRequestParameter createGetAssociatedFlowListParameter(String token, long personID, int type, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getAssociatedFlowList");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("type", type);
        callParameters.setLong("personID", personID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Sends the member under "memeberID" and the isTrace value as an int, with no flow ID.
     */
    public static RentedexRequestParameter createIsTraceFlowParameter(String token, long memberID, int isTrace) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("isTraceFlow");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("memeberID", memberID);
        callParameters.setInt("isTrace", isTrace);

        return parameter;
    }

    /**
     * Only the member and flow keys are written. Their order here has no effect on the call, since
     * each value is stored under its own key.
     */
    public static RentedexRequestParameter createGetOpinionsByMemberParameter(String token, long flowID, long memberID) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getOpinionsByMember");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("memeberID", memberID);
        callParameters.setLong("flowID", flowID);

        return parameter;
    }

    /**
     * Carries two separate integers, "type" and "opinionType", along with the flow, member and
     * paging keys. Swapping the two arguments would go undetected here because both are int.
     */
    public static RentedexRequestParameter createGetFlowOpinionsByTypeParameter(String token, int type, int opinionType, long flowID, long memberID, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getFlowOpinionsByType");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("type", type);
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("memeberID", memberID);
        callParameters.setInt("opinionType", opinionType);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Lists template items under a company and a parent ID string. The parent may be null; it is
     * passed to setString unchanged.
     */
    public static RentedexRequestParameter createGetTemplateListItemParameter(String token, long companyID, String parentID, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getTemplateListItem");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("companyID", companyID);
        callParameters.setString("parentID", parentID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * All three identifiers are sent as strings, under keys matching the parameter names.
     */
    public static RentedexRequestParameter createGetTemplateParameter(String token, String templateID, String formID, String formName) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getTemplate");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setString("templateID", templateID);
        callParameters.setString("formID", formID);
        callParameters.setString("formName", formName);

        return parameter;
    }

    /**
     * Uses the keys "searchType" and "keyWord", the same pair searchFlowList writes, so the server
     * can read both searches the same way.
     */
    public static RentedexRequestParameter createSearchTeplateListItemParameter(String token, long companyID, int seachType, String keyword, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("searchTemplateListItem");
        parameter.setToken(token);

        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("companyID", companyID);
        callParameters.setInt("searchType", seachType);
        callParameters.setString("keyWord", keyword);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);

        return parameter;
    }

    /**
     * Every public builder except createPropertyList goes through this method, so the service
     * interface name here sets the target of every request the class builds.
     */
    private static RentedexRequestParameter createBaseFlowParameter(String methodName) {
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
                "com.rentedex.oainterface.mobile.flow.service.IRentedexFlowManager",
                methodName);
    }

    /**
     * Builds a PropertyList straight from a type name and version. It is separate from the request
     * builders and does not touch any RentedexRequestParameter.
     */
    public static PropertyList createPropertyList(String fTypeName, int fVersion) {
        return new PropertyList(fTypeName, fVersion);
    }

    /**
     * Writes its search fields under "seachType" and "seachValue", while
     * createSearchTeplateListItemParameter uses "searchType". Each key must stay exactly as
     * written for its own remote method.
     */
    public static RentedexRequestParameter createGetListOfAssociateColForm(String token, long formID
                , int seachType, String[] seachValue, int type, int startIndex, int rowCount)
                    throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getListOfAssociateColForm");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("formID", formID);
        callParameters.setInt("seachType", seachType);
        // The search values go in as one string array, so several values can be sent in a single
        // call.
        callParameters.setStringArray("seachValue", seachValue);
        callParameters.setInt("type", type);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        
        return parameter;
    }

    /**
     * Queries form data by form ID with a condition string and a string array of keys, paged with
     * startIndex and rowCount.
     */
    public static RentedexRequestParameter createGetAppFormData(String token, long formID, String condition, String[] keys, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getAppFormData");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("formID", formID);
        callParameters.setString("condition", condition);
        callParameters.setStringArray("keys", keys);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        
        return parameter;
    }

    /**
     * The keys here are mixed: the type is written under "searchType" but the value under
     * "seachValue". Both spellings must stay as they are.
     */
    public static RentedexRequestParameter createGetListOfAssociateProject(String token, int seachType, String seachValue, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getListOfAssociateProject");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setInt("searchType", seachType);
        callParameters.setString("seachValue", seachValue);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        
        return parameter;
    }

    /**
     * Writes seven call parameters. Each key repeats its Java parameter name exactly, including
     * the spellings "filedNames" and "shwoRef", so renaming a parameter must not change its key.
     */
    public static RentedexRequestParameter createGetAssociateFormFileValues(String token, long flowID, String selfFlowID, String[] filedNames, String extendClassName, long formAppId
                , int canShow, String shwoRef) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getAssociateFormFileValues");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setLong("formAppId", formAppId);
        callParameters.setStringArray("filedNames", filedNames);
        callParameters.setString("selfFlowID", selfFlowID);
        callParameters.setString("extendClassName", extendClassName);
        callParameters.setInt("canShow", canShow);
        callParameters.setString("shwoRef", shwoRef);
        
        return parameter;
    }

    /**
     * Takes a boxed Long and passes it to setLong under "itemId". It is the only call parameter
     * besides the token.
     */
    public static RentedexRequestParameter createGetAssociateEnumChildItemByItemId(String token, Long itemId) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getAssociateEnumChildItemByItemId");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("itemId", itemId);
        
        return parameter;
    }

    /**
     * The personId argument is stored under "itemId", the same key
     * createGetAssociateEnumChildItemByItemId uses, and not under a person key.
     */
    public static RentedexRequestParameter createGetAssociatePersonValues(String token, long personId, String[] argNames, String extendClassName) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getAssociatePersonValues");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("itemId", personId);
        callParameters.setStringArray("argNames", argNames);
        callParameters.setString("extendClassName", extendClassName);
        
        return parameter;
    }

    /**
     * Sends two form-application IDs and a relation-condition ID, all boxed Longs, plus a string
     * array of field values.
     */
    public static RentedexRequestParameter createGetValueMapByRelationCondition(String token, Long formAppId, Long relationConditionId, Long refFormAppId, String[] fieldValueArray)
            throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("getValueMapByRelationCondition");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("formAppId", formAppId);
        callParameters.setLong("relationConditionId", relationConditionId);
        callParameters.setStringArray("fieldValueArray", fieldValueArray);
        callParameters.setLong("refFormAppId", refFormAppId);
        
        return parameter;
    }

    /**
     * Views a form record that has no flow, identified by flow ID, sub-record ID string, form
     * application and field name.
     */
    public static RentedexRequestParameter createViewNoFlowForm(String token, long flowID, String subRecordId, Long formAppId, String fieldName) throws OAInterfaceException {
        RentedexRequestParameter parameter = createBaseFlowParameter("viewNoFlowForm");
        parameter.setToken(token);
        
        PropertyList callParameters = parameter.getCallParameters();
        callParameters.setLong("flowID", flowID);
        callParameters.setString("subRecordId", subRecordId);
        callParameters.setLong("formAppId", formAppId);
        callParameters.setString("fieldName", fieldName);
        
        return parameter;
    }
    
}
