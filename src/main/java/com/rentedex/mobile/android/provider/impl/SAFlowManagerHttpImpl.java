/*
 * Implements the flow-management provider on top of a request executor. Each call turns its
 * arguments into a request and reads the response PropertyList back in one of five shapes. Yes/no
 * operations read the "Result" string through Boolean.valueOf. Counts and the createFlow value
 * read "Result" as an int or long. Single records such as a flow, template, summary or opinion are
 * built empty and filled by loadFromPropertyList, plain lists are read from the "list" key by
 * element class, and paged queries fill a RentedexPageObject that is told its row class. The only
 * shared state is the executor given to the constructor, so calls need no set-up order and each
 * one stands alone.
 */
package com.rentedex.mobile.android.provider.impl;

import android.util.Log;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAFlowManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionList;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodePagination;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReplyForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowUniqueIdentifier;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormEnumType;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexNoFlowFormItem;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexAssociateProject;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexFlowMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * Every method here follows one pattern. It builds a RentedexRequestParameter with the
 * RentedexFlowMethodParameterUtils factory of the same name, hands it to the executor together with
 * a new anonymous handler, and returns what that handler's getResult built from the response
 * PropertyList. Nothing is cached between calls. An OAInterfaceException from the factory, the
 * executor or the parsing reaches the caller unchanged.
 */
public class SAFlowManagerHttpImpl implements ISAFlowManager {
    
    /**
     * Every method sends its request through this one collaborator. It is assigned only in the
     * constructor and read by all methods, so one instance uses the same executor for every call.
     * Nothing checks it for null: a null here first fails with NullPointerException at the first
     * executeRequest call, after the request parameter has already been built.
     */
    private IDataRequestExecutor dataRequestExecutor;
    
    
    /**
     * Stores the executor reference exactly as given, with no validation.
     */
    public SAFlowManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
        this.dataRequestExecutor = dataRequestExecutor;
    }
    
    
    /**
     * Sends supplementary information for the flow identified by flowID and reports the server's
     * yes/no answer. The boolean returned is whatever the handler decoded from "Result", so a
     * reply the handler cannot read as true comes back as false rather than as an exception.
     */
    @Override
    public boolean addSupplementInformation(String token, long flowID, RentedexSupplementInformationForHandle supplementInformation) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createAddSupplementInformationParameter(token, flowID, supplementInformation);
        // The handler returns a Boolean, and assigning it into a primitive local unboxes it. The
        // executor must therefore yield a non-null value here, or the unboxing throws
        // NullPointerException. The same holds for every boolean, int and long method below.
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {

            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                // The answer is read as a string, not as a native boolean, and is converted on the
                // next line.
                String strInfo = p.getString("Result");
                // Boolean.valueOf(String) yields true only for "true" in any letter case. "TRUE"
                // gives true, while "1", "yes" or null all give false. Every other boolean method
                // below decodes "Result" with this same rule.
                boolean info = Boolean.valueOf(strInfo);
                return info;
            }

        });
        return result;
    }

    /**
     * Creates a flow from the base description plus the chosen node list and returns the long the
     * server puts under "Result". The nodes list is handed to the factory as is, and this method
     * imposes no ordering or emptiness rule on it.
     */
    @Override
    public long createFlow(String token, IRentedexFlow_Base flow, List<RentedexFlowNodeItemForHandle> nodes) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createCreateFlowParameter(token, flow, nodes);
        long result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Long>() {

            @Override
            public Long getResult(PropertyList p) throws OAInterfaceException {
                // Read with getLong, unlike the boolean calls, so the number comes back without
                // string parsing. The primitive is boxed to Long for the handler's return type and
                // unboxed again into result.
                long flow = p.getLong("Result");
                return flow;
            }

        });
        return result;
    }

    /**
     * Unlike getFlowNodeWithPagination, this request carries no window or parent id, so the caller
     * gets the nodes in one object from a single response.
     */
    @Override
    public RentedexFlowNode getFlowNodes(String token, long flowID, long memberID) throws OAInterfaceException {
        // memberID is forwarded with the flow id. The whole response is loaded into one
        // RentedexFlowNode.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowNodesParameter(token, flowID, memberID);
        RentedexFlowNode result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexFlowNode>() {

            @Override
            public RentedexFlowNode getResult(PropertyList p) throws OAInterfaceException {
                // A new node object is built per response, so a caller holding an earlier result
                // is not affected by a later call.
                RentedexFlowNode nodes = new RentedexFlowNode();
                nodes.loadFromPropertyList(p);
                return nodes;
            }

        });
        return result;
    }

    /**
     * Fetches part of the node tree. nodeCount, levelCount, currentMaxNum and parentID are
     * forwarded in this order to the factory with no checks. Three of them are ints, so swapping
     * two at a call site still compiles; callers must match the order of this signature.
     */
    @Override
    public RentedexFlowNodePagination getFlowNodeWithPagination(String token, long flowID, long memberID, int nodeCount, int levelCount, int currentMaxNum, String parentID)
            throws OAInterfaceException {
        // No defaults are applied here: a null parentID or a zero count reaches the factory
        // exactly as passed.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowNodeWithPaginationParameter(token, flowID, memberID, nodeCount, levelCount, currentMaxNum, parentID);
        RentedexFlowNodePagination result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexFlowNodePagination>() {

            @Override
            public RentedexFlowNodePagination getResult(PropertyList p) throws OAInterfaceException {
                RentedexFlowNodePagination pagination = new RentedexFlowNodePagination();
                pagination.loadFromPropertyList(p);
                return pagination;
            }

        });
        return result;
    }
    
    /**
     * Returns the operations available on the flow for the member. Entries are read from the
     * "list" key of the response, and each is built as a RentedexHandleOperationElement from the
     * class literal.
     */
    @Override
    public List<RentedexHandleOperationElement> getFlowOperates(String token, long flowID, long memberID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowOperatesParameter(token, flowID, memberID);
        List<RentedexHandleOperationElement> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexHandleOperationElement>>() {

                    @Override
                    public List<RentedexHandleOperationElement> getResult(PropertyList p) throws OAInterfaceException {
                        // The class literal tells the utility what to build for each entry, for
                        // the same erasure reason given in getFlowOpinions.
                        return PropertyListUtils.loadListFromPropertyList("list",
                                RentedexHandleOperationElement.class, p);
                    }
                });
        return result;
    }

    /**
     * Takes only the token, so the permissions returned are not tied to a particular flow or
     * member. getEachNodePermissions sends the same kind of request narrowed by flowID and
     * memberID.
     */
    @Override
    public List<RentedexNodePermission> getNodePermissions(String token) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetNodePermissionsParameter(token);
        List<RentedexNodePermission> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexNodePermission>>() {

                    @Override
                    public List<RentedexNodePermission> getResult(PropertyList p) throws OAInterfaceException {
                        return PropertyListUtils.loadListFromPropertyList("list",
                                RentedexNodePermission.class, p);
                    }
                });
        return result;
    }

    /**
     * Uses the same element type and the same "list" key as getNodePermissions, so one piece of
     * caller code can handle both results; only the request differs.
     */
    @Override
    public List<RentedexNodePermission> getEachNodePermissions(String token, long flowID, long memberID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetEachNodePermissionsParameter(token, flowID, memberID);
        List<RentedexNodePermission> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<List<RentedexNodePermission>>() {

                    @Override
                    public List<RentedexNodePermission> getResult(PropertyList p) throws OAInterfaceException {
                        return PropertyListUtils.loadListFromPropertyList("list",
                                RentedexNodePermission.class, p);
                    }
                });
        return result;
    }

    /**
     * Returns one page of opinions on a flow. menberId, OpinionType, startIndex and rowCount are
     * forwarded unchanged. Nothing here validates the window, so a negative startIndex or a zero
     * rowCount reaches the server as given.
     */
    @Override
    public RentedexPageObject<RentedexFlowHandleOpinion> getFlowOpinions(String token, long flowID, long menberId, int OpinionType, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowOpinionsParameter(token, flowID, menberId, OpinionType, startIndex, rowCount);
        RentedexPageObject<RentedexFlowHandleOpinion> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowHandleOpinion>>() {

                    @Override
                    public RentedexPageObject<RentedexFlowHandleOpinion> getResult(PropertyList p) throws OAInterfaceException {
                        // The element class is passed explicitly because Java erases the type
                        // argument at run time. Without it, RentedexPageObject has no way to know
                        // which item type each row should be loaded into.
                        RentedexPageObject<RentedexFlowHandleOpinion> opinion = new RentedexPageObject<RentedexFlowHandleOpinion>(RentedexFlowHandleOpinion.class);
                        // Fills the page built with the element class. The same create-then-load
                        // pair repeats in every paged query below.
                        opinion.loadFromPropertyList(p);
                        return opinion;
                    }
                });
        return result;
    }
    
    /**
     * The argument order here differs from getFlowOpinions: the two int type codes come first,
     * then flowID and menberId. Java widens an int to long silently, so a call written in the
     * other method's order can still compile. Each call site has to be checked against this
     * signature.
     */
    @Override
    public RentedexPageObject<RentedexFlowHandleOpinion> getFlowOpinionsByType(String token,int type, int opinionType,long flowID, long menberId, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowOpinionsByTypeParameter(token, type,opinionType,flowID, menberId, startIndex, rowCount);
        RentedexPageObject<RentedexFlowHandleOpinion> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowHandleOpinion>>() {

                    @Override
                    public RentedexPageObject<RentedexFlowHandleOpinion> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowHandleOpinion> opinion = new RentedexPageObject<RentedexFlowHandleOpinion>(RentedexFlowHandleOpinion.class);
                        opinion.loadFromPropertyList(p);
                        return opinion;
                    }
                });
        return result;
    }
    
    /**
     * This variant loads RentedexFlowHandleOpinionList items into the page, not the
     * RentedexFlowHandleOpinion items the other opinion queries return.
     */
    @Override
    public RentedexPageObject<RentedexFlowHandleOpinionList> getFlowOpinionsForIphone(String token, long flowID, long menberId, int startIndex, int rowCount) throws OAInterfaceException {
        
        // Only the paging window is sent along with the flow and member; no opinion type is part
        // of this request.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowOpinionsForIphoneParameter(token, flowID, menberId, startIndex, rowCount);
        RentedexPageObject<RentedexFlowHandleOpinionList> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowHandleOpinionList>>() {

                    @Override
                    public RentedexPageObject<RentedexFlowHandleOpinionList> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowHandleOpinionList> opinion = new RentedexPageObject<RentedexFlowHandleOpinionList>(RentedexFlowHandleOpinionList.class);
                        opinion.loadFromPropertyList(p);
                        return opinion;
                    }
                });
        return result;
    }

    /**
     * Fetches a single opinion, chosen by opinionID within the given flow, and returns it as one
     * object rather than as a page.
     */
    @Override
    public RentedexFlowHandleOpinion getFlowOpinion(String token, long flowID, long menberId, long opinionID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowOpinionParameter(token, flowID, menberId, opinionID);
        RentedexFlowHandleOpinion result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexFlowHandleOpinion>() {

                    @Override
                    public RentedexFlowHandleOpinion getResult(PropertyList p) throws OAInterfaceException {
                        RentedexFlowHandleOpinion opinion = new RentedexFlowHandleOpinion();
                        opinion.loadFromPropertyList(p);
                        return opinion;
                    }
                });
        return result;
    }

    /**
     * personID comes last, after the paging pair, and is the only filter beyond flow and member.
     * Rows are RentedexFlowHandleOpinion, so the result fits the same display code as
     * getFlowOpinions.
     */
    @Override
    public RentedexPageObject<RentedexFlowHandleOpinion> searchFlowOpinionsByPersonID(String token, long flowID, long menberId, int startIndex, int rowCount, long personID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createSearchFlowOpinionsByPersonIDParameter(token, flowID, menberId, startIndex, rowCount, personID);
        RentedexPageObject<RentedexFlowHandleOpinion> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowHandleOpinion>>() {
                    @Override
                    public RentedexPageObject<RentedexFlowHandleOpinion> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowHandleOpinion> opinion = new RentedexPageObject<RentedexFlowHandleOpinion>(RentedexFlowHandleOpinion.class);
                        opinion.loadFromPropertyList(p);
                        return opinion;
                    }
                });
        return result;
    }

    /**
     * Submits the member's handling of the flow, with the opinion and the node handles forwarded
     * unchanged. The returned boolean is the decoded "Result" string, so anything other than a
     * case-insensitive "true" reads as not done.
     */
    @Override
    public boolean handleFlow(String token, long flowID, long memberID, RentedexFlowHandleOpinionForHandle opinionForHandle, List<IRentedexFlowNodeHandle> handles) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createHandleFlowParameter(token, flowID, memberID, opinionForHandle, handles);
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {
            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                String strFlow = p.getString("Result");
                boolean flow = Boolean.valueOf(strFlow);
                return flow;
            }

        });
        return result;
    }

    /**
     * Posts a reply to an opinion. Everything except the token travels inside the reply object,
     * and success is decoded from "Result" in the same way as addSupplementInformation.
     */
    @Override
    public boolean replyOpinion(String token, RentedexFlowOpinionReplyForHandle flowOpinionReplyForHandle) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createReplyOpinionParameter(token, flowOpinionReplyForHandle);
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {

            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                String strReplyOpinion = p.getString("Result");
                boolean replyOpinion = Boolean.valueOf(strReplyOpinion);
                return replyOpinion;
            }

        });
        return result;
    }

    /**
     * Searches flows by state, search type and keyWord, and returns one page of
     * RentedexFlowListItem rows. keyWord is forwarded as given; this method neither trims it nor
     * replaces a null.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> searchFlowList(String token, int flowState, int searchType, String keyWord, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createSearchFlowListParameter(token, flowState, searchType, keyWord, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {

            @Override
            public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexFlowListItem> listItem = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                listItem.loadFromPropertyList(p);
                return listItem;
            }

        });
        return result;
    }

    /**
     * Opens a full flow for a member. from, archiveID and assId are forwarded unchanged, and this
     * method does not check that archiveID or assId belong to the flow.
     */
    @Override
    public RentedexFlow viewFlow(String token, long flowID, long memeberID, int from,long archiveID,String assId) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createViewFlowParameter(token, flowID, memeberID, from,archiveID,assId);
        RentedexFlow result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexFlow>() {
            @Override
            public RentedexFlow getResult(PropertyList p) throws OAInterfaceException {
                RentedexFlow view = new RentedexFlow();
                view.loadFromPropertyList(p);
                return view;
            }
        });
        return result;
    }

    /**
     * The creator variant sends no member id, only the flow and from. It parses into the same
     * RentedexFlow type as viewFlow, so callers can treat both results alike.
     */
    @Override
    public RentedexFlow viewFlowByCreator(String token, long flowID, int from) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createViewFlowByCreatorParameter(token, flowID, from);
        RentedexFlow result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexFlow>() {


            @Override
            public RentedexFlow getResult(PropertyList p) throws OAInterfaceException {
                RentedexFlow viewFlow = new RentedexFlow();
                viewFlow.loadFromPropertyList(p);
                return viewFlow;
            }
            
        });
        return result;
    }

    /**
     * Each list query from here down to getSupervisedFlowList takes only the token and the paging
     * pair. They differ in the factory that builds the request, and getAlreadySentFlowList also
     * logs, but all return the same RentedexFlowListItem page shape.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getWaitSendFlowList(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetWaitSendFlowListParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {

                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> listItem = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    /**
     * Has the same request and page shape as getWaitSendFlowList, with timing logs around the
     * parse.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getAlreadySentFlowList(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetAlreadySentFlowListParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {

                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        // Logs the current time in milliseconds at verbose level, tag "aa", before
                        // parsing. With the matching line after the parse, the difference between
                        // the two stamps is the parse time: stamps ending in 1000 and 1042 mean 42
                        // ms.
                        Log.v("aa", System.currentTimeMillis()+"");
                        RentedexPageObject<RentedexFlowListItem> flowList = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        flowList.loadFromPropertyList(p);
                        // This second stamp is taken after loadFromPropertyList returns. If
                        // loading throws, this line is skipped and only the first stamp appears in
                        // the log.
                        Log.v("aa", System.currentTimeMillis()+"");
                        return flowList;
                    }
                });
        return result;
    }

    /**
     * Returns the to-do page for the token, in the same page shape as the other token-and-paging
     * lists.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getWaitToDoFlowList(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetWaitToDoFlowListParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> list = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        list.loadFromPropertyList(p);
                        return list;
                    }
                });
        return result;
    }

    /**
     * Returns the done flows. Each call fetches one page and keeps nothing, so a caller that wants
     * more rows calls again with a new startIndex.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getDoneFlowList(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetDoneFlowListParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> flowList = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        flowList.loadFromPropertyList(p);
                        return flowList;
                    }
                });
        return result;
    }

    /**
     * Returns the supervising list. It differs from getSupervisedFlowList only in its factory
     * method, so keep the two names apart when calling them.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getSupervisingFlowList(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetSupervisingFlowListParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> flowList = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        flowList.loadFromPropertyList(p);
                        return flowList;
                    }
                });
        return result;
    }

    /**
     * Returns the supervised list, the counterpart of getSupervisingFlowList above, parsed into
     * the same page type.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getSupervisedFlowList(String token, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetSupervisedFlowListParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> flowList = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        flowList.loadFromPropertyList(p);
                        return flowList;
                    }
                });
        return result;
    }

    /**
     * Attaches associate documents to an existing opinion, identified by flowID and opinionID
     * together. The whole list goes in one request, so the single boolean answers for the batch,
     * not for each document.
     */
    @Override
    public boolean addAssociateDocumentForOpinion(String token, long flowID, long opinionID, List<RentedexAssociateDocument> associateDocuments) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createAddAssociateDocumentForOpinionParameter(token, flowID, opinionID, associateDocuments);
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {

            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                String strOpinion = p.getString("Result");
                boolean opinion = Boolean.valueOf(strOpinion);
                return opinion;
            }
        });
        return result;
    }
    
    /**
     * Links one attachment, by attID, to an opinion. Unlike addAssociateDocumentForOpinion, this
     * call also sends memberID. Success is decoded from "Result" by the same string rule.
     */
    @Override
    public boolean addAttachmentForOpinion(String token, long flowID, long opinionID, long memberID,long attID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createAddAttachmentForOpinionParameter(token, flowID, opinionID, memberID,attID);
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {

            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                String strOpinion = p.getString("Result");
                boolean opinion = Boolean.valueOf(strOpinion);
                return opinion;
            }
        });
        return result;
    }
    

    /**
     * Deletes the listed flows in the given state and returns the int under "Result". The int is
     * passed back exactly as sent; this method does not compare it with the size of deleteFlows.
     */
    @Override
    public int deleteFlows(String token, List<RentedexFlowUniqueIdentifier> deleteFlows, int state) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createDeleteFlowsParameter(token, deleteFlows, state);
        int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>() {
            @Override
            public Integer getResult(PropertyList p) throws OAInterfaceException {
                int flows = p.getInt("Result");
                return flows;
            }

        });
        return result;
    }

    /**
     * The parameter named pairs is typed RentedexFlowHandleOpinionForHandle, the same type
     * handleFlow takes. nodeID is a String and roleType an int, both forwarded unchanged.
     */
    @Override
    public RentedexRelativeRoleMessage getRelativeRoleDesc(String token, long flowID, long memberId, String nodeID,
            RentedexFlowHandleOpinionForHandle pairs, int roleType) throws OAInterfaceException {
        // The node id, the opinion object and the role type go to the factory in signature order;
        // only the role message is parsed back.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetRelativeRoleDescParameter(token, flowID, memberId, nodeID, pairs, roleType);
        RentedexRelativeRoleMessage result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexRelativeRoleMessage>() {
            @Override
            public RentedexRelativeRoleMessage getResult(PropertyList p) throws OAInterfaceException {
                RentedexRelativeRoleMessage desc = new RentedexRelativeRoleMessage();
                desc.loadFromPropertyList(p);
                return desc;
            }
        });
        return result;
    }

    /**
     * Returns a count for one type code, read as an int from "Result". Nothing here caches it, so
     * every call costs one request.
     */
    @Override
    public int getFlowTotalByType(String token, int type) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowTotalByTypeParameter(token, type);
        int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>() {
            @Override
            public Integer getResult(PropertyList p) throws OAInterfaceException {
                int getFlows = p.getInt("Result");
                return getFlows;
            }

        });
        return result;
    }
    
    /**
     * Looks up several form enum types in one request from the id array. The result is read from
     * "list", so its length and order come from the response, not from enumIDList.
     */
    @Override
    public List<RentedexFormEnumType> getFormEnumTypeList(String token, long[] enumIDList) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFormEnumTypeListParameter(token, enumIDList);
        List<RentedexFormEnumType> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexFormEnumType>>() {

            @Override
            public List<RentedexFormEnumType> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexFormEnumType.class, p);
            }
        });
        return result;
    }

    /**
     * Stops every flow in flowIds in one request and returns a single decoded boolean. A false
     * therefore does not tell which id was not stopped.
     */
    @Override
    public boolean stopFlow(String token, long[] flowIds) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createStopFlowParameter(token, flowIds);
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {

            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                String strStop = p.getString("Result");
                boolean stop = Boolean.valueOf(strStop);
                return stop;
            }
        });
        return result;
    }
    
    /**
     * Reads the flow summary for the token only; the whole response fills one RentedexSummary.
     */
    @Override
    public RentedexSummary getFlowSummary(String token) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetFlowSummaryParameter(token);
        RentedexSummary result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSummary>() {

            @Override
            public RentedexSummary getResult(PropertyList p) throws OAInterfaceException {
                RentedexSummary summary = new RentedexSummary();
                summary.loadFromPropertyList(p);
                return summary;
            }
        });
        return result;
    }

    /**
     * Sends the waiting flows listed in docId in one request. The answer is a list of name-value
     * pairs read from "list", not a boolean, and this code does not match the pairs to the entries
     * of docId.
     */
    @Override
    public List<RentedexNameValuePair> sendWaitSendFlow(String token, long[] docId) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createSendWaitSendFlowParameter(token, docId);
        List<RentedexNameValuePair> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexNameValuePair>>() {

            @Override
            public List<RentedexNameValuePair> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexNameValuePair.class, p);
            }
        });
        return result;
    }

    /**
     * This loads the trace list with the same page shape as the other flow lists, reading
     * RentedexFlowListItem rows.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getTraceFlowLst(String token, int startIndex, int rowCount) throws OAInterfaceException {
        // Takes only the token and the paging pair, like the lists from getWaitSendFlowList down.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetTraceFlowLstParameter(token, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> flowList = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        flowList.loadFromPropertyList(p);
                        return flowList;
                    }
                });
        return result;
    }

    /**
     * Lists flows associated with a person. personID and type come before the paging pair and
     * reach the factory in that order.
     */
    @Override
    public RentedexPageObject<RentedexFlowListItem> getAssociatedFlowList(String token, long personID, int type, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetAssociatedFlowListParameter(token, personID, type, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {

            @Override
            public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexFlowListItem> listItem = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                listItem.loadFromPropertyList(p);
                return listItem;
            }

        });
        return result;
    }

    /**
     * Sends the int isTrace for the member and returns the decoded yes/no. The int is forwarded
     * unchanged, so this method does not restrict it to 0 or 1.
     */
    @Override
    public boolean isTraceFlow(String token, long memberID, int isTrace) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createIsTraceFlowParameter(token, memberID, isTrace);
        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {

            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                String strIsTaceFlow = p.getString("Result");
                boolean isTraceFlow = Boolean.valueOf(strIsTaceFlow);
                return isTraceFlow;
            }
        });
        return result;
    }

    /**
     * Returns every opinion a member has on a flow as a plain list read from "list". It takes no
     * paging arguments, unlike getFlowOpinions, which returns a page.
     */
    @Override
    public List<RentedexFlowHandleOpinion> getOpinionsByMember(String token, long flowID, long memberID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetOpinionsByMemberParameter(token, flowID, memberID);
        List<RentedexFlowHandleOpinion> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexFlowHandleOpinion>>() {

            @Override
            public List<RentedexFlowHandleOpinion> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexFlowHandleOpinion.class, p);
            }

        });
        return result;
    }
    
    /**
     * Loads one template into a RentedexTemplate. templateID, formID and formName are all strings,
     * forwarded as given.
     */
    @Override
    public RentedexTemplate getTemplate(String token, String templateID, String formID, String formName) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetTemplateParameter(token, templateID, formID, formName);
        RentedexTemplate result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexTemplate>() {

            @Override
            public RentedexTemplate getResult(PropertyList p) throws OAInterfaceException {
                RentedexTemplate template = new RentedexTemplate();
                template.loadFromPropertyList(p);
                return template;
            }

        });
        return result;
    }

    /**
     * Pages the template list of a company under parentID. Note that parentID is a String while
     * companyID is a long.
     */
    @Override
    public RentedexPageObject<RentedexTemplateListItem> getTemplateListItem(String token, long companyID, String parentID, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetTemplateListItemParameter(token, companyID, parentID, startIndex, rowCount);
        RentedexPageObject<RentedexTemplateListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexTemplateListItem>>() {

                    @Override
                    public RentedexPageObject<RentedexTemplateListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexTemplateListItem> listItem = new RentedexPageObject<RentedexTemplateListItem>(RentedexTemplateListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    /**
     * Builds the request with createSearchTeplateListItemParameter, filtered by seachType and
     * keyword, and returns the same page type as getTemplateListItem.
     */
    @Override
    public RentedexPageObject<RentedexTemplateListItem> searchTemplateListItem(String token, long companyID, int seachType, String keyword, int startIndex, int rowCount) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createSearchTeplateListItemParameter(token, companyID, seachType, keyword, startIndex, rowCount);
        RentedexPageObject<RentedexTemplateListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexTemplateListItem>>() {

                    @Override
                    public RentedexPageObject<RentedexTemplateListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexTemplateListItem> listItem = new RentedexPageObject<RentedexTemplateListItem>(RentedexTemplateListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    @Override
    public RentedexPageObject<RentedexFlowListItem> getListOfAssociateColForm(String token, long formID, int seachType, String[] seachValue, int type, int startIndex, int rowCount)
            throws OAInterfaceException {
        // The factory calls from here to the end have no Parameter suffix in their names, unlike
        // those above. seachValue goes to the factory as a whole array, and rows come back as flow
        // list items.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetListOfAssociateColForm(token, formID, seachType, seachValue, type, startIndex, rowCount);
        RentedexPageObject<RentedexFlowListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowListItem>>() {

                    @Override
                    public RentedexPageObject<RentedexFlowListItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexFlowListItem> listItem = new RentedexPageObject<RentedexFlowListItem>(RentedexFlowListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }

    /**
     * condition and keys are forwarded as given. Rows are loaded as RentedexNoFlowFormItem rather
     * than flow list items.
     */
    @Override
    public RentedexPageObject<RentedexNoFlowFormItem> getAppFormData(String token, long formID, String condition, String[] keys, int startIndex, int rowCount) throws OAInterfaceException {

        // keys and condition get no null or emptiness check here before they reach the factory.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetAppFormData(token, formID, condition, keys, startIndex, rowCount);
        RentedexPageObject<RentedexNoFlowFormItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexNoFlowFormItem>>() {

                    @Override
                    public RentedexPageObject<RentedexNoFlowFormItem> getResult(PropertyList p) throws OAInterfaceException {
                        RentedexPageObject<RentedexNoFlowFormItem> listItem = new RentedexPageObject<RentedexNoFlowFormItem>(RentedexNoFlowFormItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }
                });
        return result;
    }
    
    /**
     * Pages associate projects matching seachType and seachValue. Unlike
     * getListOfAssociateColForm, seachValue here is a single String.
     */
    @Override
    public RentedexPageObject<RentedexAssociateProject> getListOfAssociateProject(String token, int seachType, String seachValue, int startIndex, int rowCount)
            throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetListOfAssociateProject(token, seachType, seachValue,  startIndex, rowCount);
        RentedexPageObject<RentedexAssociateProject> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexAssociateProject>>() {

            @Override
            public RentedexPageObject<RentedexAssociateProject> getResult(PropertyList p) throws OAInterfaceException {
                RentedexPageObject<RentedexAssociateProject> listItem = new RentedexPageObject<RentedexAssociateProject>(RentedexAssociateProject.class);
                listItem.loadFromPropertyList(p);
                return listItem;
            }
        });
        return result;
    }

    /**
     * Returns field values as name-value pairs from "list". filedNames, extendClassName, canShow
     * and shwoRef go to the factory in signature order, and nothing here pairs the returned
     * entries with filedNames.
     */
    @Override
    public List<RentedexNameValuePair> getAssociateFormFileValues(String token, long flowID, String selfFlowID, String[] filedNames, String extendClassName, long formAppId, int canShow, String shwoRef) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetAssociateFormFileValues(token, flowID, selfFlowID, filedNames, extendClassName, formAppId, canShow, shwoRef);
        List<RentedexNameValuePair> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexNameValuePair>>() {

            @Override
            public List<RentedexNameValuePair> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexNameValuePair.class, p);
            }

        });
        return result;
    }

    /**
     * itemId is a boxed Long and is forwarded without a null check.
     */
    @Override
    public List<RentedexNameValuePair> getAssociateEnumChildItemByItemId(String token, Long itemId) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetAssociateEnumChildItemByItemId(token, itemId);
        List<RentedexNameValuePair> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexNameValuePair>>() {
            @Override
            public List<RentedexNameValuePair> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexNameValuePair.class, p);
            }
        });
        return result;
    }

    /**
     * Has the same list shape as getAssociateFormFileValues, but is keyed by personId, with
     * argNames and extendClassName forwarded unchanged.
     */
    @Override
    public List<RentedexNameValuePair> getAssociatePersonValues(String token, long personId, String[] argNames, String extendClassName) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetAssociatePersonValues(token, personId, argNames, extendClassName);
        List<RentedexNameValuePair> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexNameValuePair>>() {


            @Override
            public List<RentedexNameValuePair> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexNameValuePair.class, p);
            }

        });
        return result;
    }

    /**
     * The three boxed Long ids and the value array are forwarded as given. The response is the
     * usual "list" of name-value pairs.
     */
    @Override
    public List<RentedexNameValuePair> getValueMapByRelationCondition(String token, Long formAppId, Long relationConditionId, Long refFormAppId, String[] fieldValueArray) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createGetValueMapByRelationCondition(token, formAppId, relationConditionId, refFormAppId, fieldValueArray);
        List<RentedexNameValuePair> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexNameValuePair>>() {
            @Override
            public List<RentedexNameValuePair> getResult(PropertyList p) throws OAInterfaceException {
                return PropertyListUtils.loadListFromPropertyList("list",
                        RentedexNameValuePair.class, p);
            }
        });
        return result;
    }

    /**
     * Although the local is named opinionList, the response is loaded into a RentedexFlow, the same
     * type that viewFlow and viewFlowByCreator return.
     */
    @Override
    public RentedexFlow ViewNoFlowForm(String token, long flowID, String subRecordId, Long formAppId, String fieldName) throws OAInterfaceException {
        // subRecordId and fieldName are strings and formAppId is a boxed Long; all three reach the
        // factory unchanged.
        RentedexRequestParameter rd = RentedexFlowMethodParameterUtils.createViewNoFlowForm(token, flowID, subRecordId, formAppId, fieldName);
        RentedexFlow result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexFlow>() {
            @Override
            public RentedexFlow getResult(PropertyList p) throws OAInterfaceException {
                RentedexFlow opinionList = new RentedexFlow();
                opinionList.loadFromPropertyList(p);
                return opinionList;
            }
         });
        return result;
    }
}
