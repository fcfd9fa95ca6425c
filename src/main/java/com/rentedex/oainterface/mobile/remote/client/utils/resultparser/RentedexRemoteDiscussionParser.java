/*
 * Turns remote replies about discussions into client values: one discussion, pages of discussion
 * items or replies, a list of discussion types, or a yes/no for posting a reply. Each static
 * method first unwraps the raw PropertyList with getResponseValue from the base class. On success
 * it uses the content only when it is non-null. On failure it passes the content to
 * checkErrorResult with a code from 600000 to 600004 that names the operation. If content is
 * absent, or checkErrorResult returns without throwing, the method returns its starting value:
 * null, or false for replyDiscussion.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionListItem;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReply;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

import java.util.List;

public class RentedexRemoteDiscussionParser extends RentedexRemoteResultParser_Base {

    /**
     * Builds one RentedexDiscussion by loading the whole content into a new entity from
     * PojoRemoteCreater_Entity.
     */
    public static RentedexDiscussion getDiscussion(PropertyList result) throws OAInterfaceException {

        RentedexDiscussion discussion = null;
        // Content is read before the success check because both branches use it: it is loaded on
        // success and handed to checkErrorResult on failure.
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                discussion = PojoRemoteCreater_Entity.createRentedexDiscussion();

                discussion.loadFromPropertyList(content);

            }
        }
        else {
            // If checkErrorResult returns normally, the method falls through and returns null.
            checkErrorResult(600000, content);
        }

        return discussion;

    }

    /**
     * Loads the content as a whole page object, with RentedexDiscussionListItem passed to
     * createRentedexPageObject as the item class.
     */
    public static RentedexPageObject<RentedexDiscussionListItem> getDiscussionList(PropertyList result) throws OAInterfaceException {

        RentedexPageObject<RentedexDiscussionListItem> discussion = null;
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                discussion = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexDiscussionListItem.class);

                discussion.loadFromPropertyList(content);

            }
        }
        else {
            checkErrorResult(600001, content);
        }

        return discussion;

    }

    /**
     * Works like getDiscussionList but for replies, with RentedexDiscussionReply as the page's
     * item class and failure code 600002.
     */
    public static RentedexPageObject<RentedexDiscussionReply> getDiscussionReply(PropertyList result) throws OAInterfaceException {

        RentedexPageObject<RentedexDiscussionReply> discussion = null;
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                discussion = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexDiscussionReply.class);
                discussion.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(600002, content);
        }

        return discussion;

    }

    /**
     * Returns true only for a successful reply whose content is non-null; no field of the content
     * is read, so any content that is present counts as success.
     */
    public static boolean replyDiscussion(PropertyList result) throws OAInterfaceException {

        boolean success = false;

        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();
        if (value.isSuccess()) {
            if (content != null) {
                success = true;
            }
        }
        else {
            checkErrorResult(600003, content);
        }

        return success;

    }

    public static List<RentedexDiscussionType> getDiscussionTypes(PropertyList result) throws OAInterfaceException {

        List<RentedexDiscussionType> discussionTypeList = null;
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                discussionTypeList = BaseCreater.createArrayList();
                RentedexDiscussionType discussionType = null;
                PropertyList[] list = content.getArray("list");
                // Each element gets its own new RentedexDiscussionType; the variable declared
                // outside the loop only holds the current one, so no two list entries share an
                // object.
                for (PropertyList discTypeObj : list) {
                    discussionType = PojoRemoteCreater_Entity.createRentedexDiscussionType();
                    discussionType.loadFromPropertyList(discTypeObj);
                    discussionTypeList.add(discussionType);
                }
            }
        }
        else {
            checkErrorResult(600004, content);
        }

        return discussionTypeList;
    }

}
