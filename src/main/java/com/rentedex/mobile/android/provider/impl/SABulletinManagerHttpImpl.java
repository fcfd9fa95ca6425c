/*
 * Fetches bulletins, bulletin types, read details, paged bulletin lists and a bulletin count over
 * the injected IDataRequestExecutor. Every method follows one path: a
 * RentedexBulletinMethodParameterUtils factory turns the arguments into a
 * RentedexRequestParameter, and an anonymous AbsBizHttpResponseHandler converts the response
 * PropertyList into the result. Single objects are created empty and filled with
 * loadFromPropertyList, and plain lists come from PropertyListUtils under the "list" key. Paged
 * results use a RentedexPageObject built with the item class, and the total count is read from the
 * "Result" key. The executor is the only state the methods share, and nothing in this class needs
 * them to be called in a set order.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISABulletinManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexBulletinMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

public class SABulletinManagerHttpImpl implements ISABulletinManager {
    /**
     * Injected executor used by every request; it is the only field and is assigned once in the
     * constructor.
     */
    private IDataRequestExecutor dataRequestExecutor;

    public SABulletinManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
        this.dataRequestExecutor = dataRequestExecutor;
    }

    @Override
    public RentedexBulletin getBulletin(String token, long bulletinID, int from) throws OAInterfaceException {
        // from is passed straight to the parameter factory with token and bulletinID, and this
        // class neither checks nor interprets it.
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetBulletinParameter(token, bulletinID, from);

        RentedexBulletin result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexBulletin>() {
            @Override
            public RentedexBulletin getResult(PropertyList p) throws OAInterfaceException {
                // A fresh bulletin is built for each response, and loadFromPropertyList fills it
                // from the response list before it is returned.
                RentedexBulletin bulletin = new RentedexBulletin();
                bulletin.loadFromPropertyList(p);
                return bulletin;
            }

        });

        return result;
    }

    @Override
    public RentedexPageObject<RentedexBulletinListItem> getBulletinList(String token, long bulletinTypeID, int spaceType, int startIndex, int rowCount)
            throws OAInterfaceException {
        // startIndex and rowCount are forwarded unchanged. No range check happens here, so zero or
        // negative values reach the request as given.
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetBulletinListParameter(token, bulletinTypeID, spaceType, startIndex, rowCount);

        RentedexPageObject<RentedexBulletinListItem> result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexPageObject<RentedexBulletinListItem>>() {
                    @Override
                    public RentedexPageObject<RentedexBulletinListItem> getResult(PropertyList p) throws OAInterfaceException {
                        // The page object is given the item class so that loadFromPropertyList can
                        // build each entry as a RentedexBulletinListItem.
                        RentedexPageObject<RentedexBulletinListItem> listItem = new RentedexPageObject<RentedexBulletinListItem>(RentedexBulletinListItem.class);
                        listItem.loadFromPropertyList(p);
                        return listItem;
                    }

                });

        return result;
    }

    @Override
    public RentedexBulletinReadInformation getBulletinReadDetails(String token, long bulletinID) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetBulletinReadDetailsParameter(token, bulletinID);

        RentedexBulletinReadInformation result = dataRequestExecutor.executeRequest(rd,
                new AbsBizHttpResponseHandler<RentedexBulletinReadInformation>() {
                    @Override
                    public RentedexBulletinReadInformation getResult(PropertyList p) throws OAInterfaceException {
                        // Read details are loaded from the whole response rather than from a
                        // single key.
                        RentedexBulletinReadInformation info = new RentedexBulletinReadInformation();
                        info.loadFromPropertyList(p);
                        return info;
                    }

                });

        return result;
    }

    @Override
    public List<RentedexBulletinType> getBulletinTypes(String token, long typeID, int spaceType) throws OAInterfaceException {
        // typeID and spaceType go to the factory unchanged; the result is a plain list, not a
        // page.
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetBulletinTypesParameter(token, typeID, spaceType);

        List<RentedexBulletinType> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexBulletinType>>() {

            @Override
            public List<RentedexBulletinType> getResult(PropertyList p) throws OAInterfaceException {
                // Entries are read from under the response's "list" key, and each one is built as
                // a RentedexBulletinType.
                return PropertyListUtils.loadListFromPropertyList("list", RentedexBulletinType.class, p);
            }

        });

        return result;
    }

    @Override
    public RentedexPageObject<RentedexBulletinListItem> searchBulletins(String token, String keyword, int type, int spaceType, int startIndex, int rowCount) throws OAInterfaceException {
        // keyword is forwarded as given, even when null or empty. The response is handled exactly
        // as in getBulletinList, as a page of RentedexBulletinListItem.
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createSearchBulletinsParameter(token, keyword, type, spaceType, startIndex, rowCount);

        RentedexPageObject<RentedexBulletinListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexBulletinListItem>>() {
            @Override
            public RentedexPageObject<RentedexBulletinListItem> getResult(PropertyList p) throws OAInterfaceException {
                // This page is built the same way as in getBulletinList, so searches and plain
                // listings hand callers one page type.
                RentedexPageObject<RentedexBulletinListItem> listItem = new RentedexPageObject<RentedexBulletinListItem>(RentedexBulletinListItem.class);
                listItem.loadFromPropertyList(p);
                return listItem;
            }

        });

        return result;
    }

    @Override
    public RentedexBulletinType getBulletinTypeByTypeID(String token, long typeID) throws OAInterfaceException {
        // Unlike getBulletinTypes, this returns one type object loaded from the whole response
        // instead of a list under "list".
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetBulletinTypeByTypeIDParameter(token, typeID);

        RentedexBulletinType result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexBulletinType>() {
            @Override
            public RentedexBulletinType getResult(PropertyList p) throws OAInterfaceException {
                RentedexBulletinType type = new RentedexBulletinType();
                type.loadFromPropertyList(p);
                return type;
            }
        });

        return result;
    }

    @Override
    public RentedexPageObject<RentedexBulletinListItem> getLatestBulletinList(String token, long companyID, int spaceType, int startIndex, int rowCount)
            throws OAInterfaceException {
        // companyID takes the place of getBulletinList's bulletinTypeID, and startIndex and
        // rowCount are forwarded unchanged.
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetLatestBulletinListParameter(token, companyID, spaceType, startIndex, rowCount);

        RentedexPageObject<RentedexBulletinListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexBulletinListItem>>() {
            @Override
            public RentedexPageObject<RentedexBulletinListItem> getResult(PropertyList p) throws OAInterfaceException {
                // Each call builds its own page object, so pages from separate calls share no
                // state.
                RentedexPageObject<RentedexBulletinListItem> listItem = new RentedexPageObject<RentedexBulletinListItem>(RentedexBulletinListItem.class);
                listItem.loadFromPropertyList(p);
                return listItem;
            }

        });

        return result;
    }

    @Override
    public int getLatestBulletinTotal(String token, long companyID, int spaceType) throws OAInterfaceException {
        // Takes the same companyID and spaceType as getLatestBulletinList but no paging arguments,
        // and returns only a count.
        RentedexRequestParameter rd = RentedexBulletinMethodParameterUtils.createGetLatestBulletinTotalParameter(token, companyID, spaceType);

        int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>() {
            @Override
            public Integer getResult(PropertyList p) throws OAInterfaceException {
                // The count is read as an int from the "Result" key.
                int total = p.getInt("Result");
                return total;
            }
        });

        // The Integer from executeRequest is unboxed into the int return, so a null result would
        // throw NullPointerException.
        return result;
    }

}
