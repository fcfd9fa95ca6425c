/*
 * Turns remote replies for flow operations into client values: flow details, a flow node, handling
 * operations, node permissions, pages of opinions or flow list items, and boolean, long or int
 * results. Each method unwraps the raw PropertyList with getResponseValue from the base class. It
 * reads the content only when the reply succeeded and the content is non-null. On failure it
 * passes the content to checkErrorResult with a code from 700000 to 700019 that names the
 * operation. Scalar results come from the "Result" key as parsed boolean text, a long or an int,
 * and the defaults null, false or 0 come back when content is absent or checkErrorResult returns
 * normally.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

import java.util.List;

public class RentedexRemoteFlowParser extends RentedexRemoteResultParser_Base {

    /**
     * Success depends on the reply's "Result" value, not only on the reply status, so a successful
     * reply carrying "false" still returns false.
     */
    public static boolean addSupplementInformation(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        // Content is read before the status check because the failure branch also passes it to
        // checkErrorResult.
        PropertyList content = value.getContent();
        boolean success = false;
        if (value.isSuccess()) {
            if (content != null) {
                // Boolean.valueOf is true only for the text "true" in any letter case, so "TRUE"
                // gives true, while "1", "yes" or a null string give false.
                success = Boolean.valueOf(content.getString("Result"));
            }
        }
        else {
            // On failure nothing is read from the content here; it goes whole to checkErrorResult
            // with 700001, and false is returned if that call does not throw.
            checkErrorResult(700001, content);
        }

        return success;
    }

    /**
     * Returns the flow id read as a long under "Result"; it stays 0L when content is absent or
     * checkErrorResult returns normally.
     */
    public static long createFlow(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();
        long flowid = 0L;
        if (value.isSuccess()) {
            if (content != null) {
                // For example, content holding 42 under "Result" makes this method return 42L.
                flowid = content.getLong("Result");
            }
        }
        else {
            checkErrorResult(700002, content);
        }

        return flowid;
    }

    /**
     * Loads the whole content into a single new RentedexFlowNode.
     */
    public static RentedexFlowNode getFlowNodes(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexFlowNode node = null;
        if (value.isSuccess()) {
            if (content != null) {
                node = PojoRemoteCreater_Entity.createRentedexFlowNode();
                node.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700003, content);
        }

        return node;
    }

    /**
     * Builds a list of operation elements, one per entry of the content's "list" array, kept in
     * array order.
     */
    public static List<RentedexHandleOperationElement> getFlowOperates(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        List<RentedexHandleOperationElement> list = null;
        if (value.isSuccess()) {
            if (content != null) {
                // The list is created only after content is known to exist, so an empty array
                // gives an empty list while absent content leaves null.
                list = PojoRemoteCreater_Entity.createArrayList();
                PropertyList[] ele = content.getArray("list");
                for (PropertyList e : ele) {
                    // Each entry gets a new element from createRentedexFlowOperationElement, so
                    // entries share no state.
                    RentedexHandleOperationElement operationElement = PojoRemoteCreater_Entity.createRentedexFlowOperationElement();
                    operationElement.loadFromPropertyList(e);
                    list.add(operationElement);
                }
            }
        }
        else {
            checkErrorResult(700004, content);
        }

        return list;
    }
    
    /**
     * Parses node permissions from the content's "list" array; getNodePermissions does the same
     * from the "nodePermissions" array, and both report failure with code 700019.
     */
    public static List<RentedexNodePermission> getNodePermission(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        List<RentedexNodePermission> list = null;
        if (value.isSuccess()) {
            if (content != null) {
                list = PojoRemoteCreater_Entity.createArrayList();
                // Only the "list" key of the content is read; other fields in the content are
                // ignored here.
                PropertyList[] ele = content.getArray("list");
                for (PropertyList e : ele) {
                	// Each entry is loaded into a fresh object from
                	// createRentedexFlowNodePermission before it is appended, which keeps the
                	// array order.
                	RentedexNodePermission nodePermission = PojoRemoteCreater_Entity.createRentedexFlowNodePermission();
                	nodePermission.loadFromPropertyList(e);
                    list.add(nodePermission);
                }
            }
        }
        else {
            checkErrorResult(700019, content);
        }

        return list;
    }

    /**
     * Returns a page of handling opinions, with RentedexFlowHandleOpinion as the item class given
     * to createRentedexPageObject.
     */
    public static RentedexPageObject<RentedexFlowHandleOpinion> getFlowOpinions(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowHandleOpinion> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowHandleOpinion.class);
                // The whole content, not a sub-key, goes to loadFromPropertyList, unlike the
                // array-based methods that read "list".
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700005, content);
        }

        return page;
    }

    /**
     * As in addSupplementInformation, the result is the parsed "Result" text, so a successful
     * status alone does not make it true; only the failure code 700006 differs.
     */
    public static boolean handleFlow(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();
        boolean success = false;
        if (value.isSuccess()) {
            if (content != null) {
                // If getString yields null, Boolean.valueOf returns false rather than throwing.
                success = Boolean.valueOf(content.getString("Result"));
            }
        }
        else {
            checkErrorResult(700006, content);
        }

        return success;
    }

    /**
     * Uses the same "Result" parsing as handleFlow and reports failures under 700007.
     */
    public static boolean replyOpinion(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();
        boolean success = false;
        if (value.isSuccess()) {
            if (content != null) {
                success = Boolean.valueOf(content.getString("Result"));
            }
        }
        else {
            checkErrorResult(700007, content);
        }

        return success;
    }

    /**
     * Search results have the same page shape as the list methods below, with RentedexFlowListItem
     * items, but fail under their own code 700008.
     */
    public static RentedexPageObject<RentedexFlowListItem> searchFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700008, content);
        }

        return page;
    }

    /**
     * Loads the full content into a new RentedexFlow; viewFlowByCreator parses the same way and
     * differs only in its failure code, 700009 instead of 700000.
     */
    public static RentedexFlow viewFlow(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        RentedexFlow flow = null;
        if (value.isSuccess()) {
            if (content != null) {
                flow = PojoRemoteCreater_Entity.createRentedexFlow();

                flow.loadFromPropertyList(content);
            }
        }
        else {
            // A failed view reports code 700000, the lowest code in this parser.
            checkErrorResult(700000, content);
        }

        return flow;
    }

    /**
     * Parses exactly like viewFlow, so keep the two in step when changing how a flow is loaded.
     */
    public static RentedexFlow viewFlowByCreator(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        RentedexFlow flow = null;
        if (value.isSuccess()) {
            if (content != null) {
                flow = PojoRemoteCreater_Entity.createRentedexFlow();

                flow.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700009, content);
        }

        return flow;
    }

    /**
     * The list methods from here through getSupervisedFlowList parse the same way into pages of
     * RentedexFlowListItem. Only the failure code changes, from 700010 to 700015, so keep each code
     * unique when adding a list.
     */
    public static RentedexPageObject<RentedexFlowListItem> getWaitSendFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                // loadFromPropertyList reads both paging fields and items from the whole content.
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700010, content);
        }

        return page;
    }

    public static RentedexPageObject<RentedexFlowListItem> getAlreadySentFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700011, content);
        }

        return page;
    }

    public static RentedexPageObject<RentedexFlowListItem> getWaitToDoFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700012, content);
        }

        return page;
    }

    public static RentedexPageObject<RentedexFlowListItem> getDoneFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700013, content);
        }

        return page;
    }

    public static RentedexPageObject<RentedexFlowListItem> getSupervisingFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700014, content);
        }

        return page;
    }

    public static RentedexPageObject<RentedexFlowListItem> getSupervisedFlowList(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        RentedexPageObject<RentedexFlowListItem> page = null;
        if (value.isSuccess()) {
            if (content != null) {
                page = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexFlowListItem.class);
                page.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(700015, content);
        }

        return page;
    }

    /**
     * Returns the parsed "Result" text as handleFlow does, so only the text "true" in any letter
     * case yields true; failures use 700016.
     */
    public static boolean addAssociateDocumentForOpinion(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();
        boolean success = false;
        if (value.isSuccess()) {
            if (content != null) {
                success = Boolean.valueOf(content.getString("Result"));
            }
        }
        else {
            checkErrorResult(700016, content);
        }

        return success;
    }

    /**
     * Identical to addAssociateDocumentForOpinion except for the failure code 700017.
     */
    public static boolean addAttachmentForOpinion(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();
        boolean success = false;
        if (value.isSuccess()) {
            if (content != null) {
                success = Boolean.valueOf(content.getString("Result"));
            }
        }
        else {
            checkErrorResult(700017, content);
        }

        return success;
    }

    /**
     * Returns the int stored under "Result" unchanged, or 0 when content is absent or
     * checkErrorResult returns normally.
     */
    public static int deleteFlows(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();
        int success = 0;
        if (value.isSuccess()) {
            if (content != null) {
                // For example, content holding 3 under "Result" makes this method return 3.
                success = content.getInt("Result");
            }
        }
        else {
            checkErrorResult(700018, content);
        }
        return success;
    }
    
    /**
     * Differs from getNodePermission only in the array key it reads, "nodePermissions" instead of
     * "list"; the failure code 700019 is the same in both.
     */
    public static List<RentedexNodePermission> getNodePermissions(PropertyList result) throws OAInterfaceException {

        RentedexResponseValue value = getResponseValue(result);

        PropertyList content = value.getContent();

        List<RentedexNodePermission> list = null;
        if (value.isSuccess()) {
            if (content != null) {
            	// The list is created before the loop, so an empty "nodePermissions" array returns
            	// an empty list rather than null.
            	list = PojoRemoteCreater_Entity.createArrayList();
                PropertyList[] ele = content.getArray("nodePermissions");
                for (PropertyList e : ele) {
                	RentedexNodePermission flowNodePermission = PojoRemoteCreater_Entity.createRentedexFlowNodePermission();
                	flowNodePermission.loadFromPropertyList(e);
                    list.add(flowNodePermission);
                }
            }
        }
        else {
            checkErrorResult(700019, content);
        }

        return list;
    }

}
