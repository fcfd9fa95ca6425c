/*
 * Turns remote replies about news into a single news item, a page of news list items or a list of
 * news types. Each method unwraps the raw PropertyList with getResponseValue from the base class.
 * It loads content into new entities only when the reply succeeded and the content is non-null.
 * Otherwise it passes the content to checkErrorResult with a code from 170000 to 170002 that names
 * the operation. Null is returned when content is absent or checkErrorResult returns without
 * throwing.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

import java.util.List;

public class RentedexRemoteNewsParser extends RentedexRemoteResultParser_Base {

    /**
     * Loads the whole content into one new RentedexNews, or returns null when a successful reply
     * carries no content.
     */
    public static RentedexNews getNews(PropertyList result) throws OAInterfaceException {

        RentedexNews news = null;
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                news = PojoRemoteCreater_Entity.createRentedexNews();

                news.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(170000, content);
        }

        return news;

    }

    /**
     * Returns a page whose items are RentedexNewsListItem, loaded from the whole content rather
     * than from a "list" key.
     */
    public static RentedexPageObject<RentedexNewsListItem> getNewsList(PropertyList result) throws OAInterfaceException {

        RentedexPageObject<RentedexNewsListItem> news = null;
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                news = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexNewsListItem.class);
                news.loadFromPropertyList(content);
            }
        }
        else {
            checkErrorResult(170001, content);
        }

        return news;

    }

    /**
     * Unlike the two methods above, this reads the content's "list" array and builds one
     * RentedexNewsType per element, in array order.
     */
    public static List<RentedexNewsType> getNewsType(PropertyList result) throws OAInterfaceException {

        List<RentedexNewsType> newTypeList = null;
        RentedexResponseValue value = getResponseValue(result);
        PropertyList content = value.getContent();

        if (value.isSuccess()) {
            if (content != null) {
                // Created only when content exists. An empty "list" array yields an empty list,
                // never null, and each entry gets its own RentedexNewsType.
                newTypeList = BaseCreater.createArrayList();
                RentedexNewsType newType = null;
                PropertyList[] list = content.getArray("list");
                for (PropertyList newTypeObj : list) {
                    newType = PojoRemoteCreater_Entity.createRentedexNewsType();
                    newType.loadFromPropertyList(newTypeObj);
                    newTypeList.add(newType);
                }
            }
        }
        else {
            // A failure reports code 170002, and null is returned if checkErrorResult does not
            // throw.
            checkErrorResult(170002, content);
        }

        return newTypeList;
    }

}
