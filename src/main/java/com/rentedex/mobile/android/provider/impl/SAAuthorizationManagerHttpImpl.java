/*
 * Sends login, logout and IMEI-bind requests through an injected IDataRequestExecutor and turns
 * each response PropertyList into the method's return type. Each method builds a
 * RentedexRequestParameter with RentedexAuthorizationMethodParameterUtils, then hands it to
 * executeRequest together with an anonymous AbsBizHttpResponseHandler whose getResult maps the
 * response.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAAuthorizationManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexAuthorizationMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

public class SAAuthorizationManagerHttpImpl  implements ISAAuthorizationManager {
    /**
     * Request executor used by all three methods; it is assigned once in the constructor and never
     * reassigned in this class.
     */
    private IDataRequestExecutor dataRequestExecutor;

    public SAAuthorizationManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
        this.dataRequestExecutor = dataRequestExecutor;
    }

    @Override
    public RentedexSession login(String username, String password, int loginType, List<RentedexNameValuePair> extendParameters) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexAuthorizationMethodParameterUtils.createLoginParameter(username, password, loginType, extendParameters);

        // This static call is made on the handler class itself, not on the handler created below.
        // Login is the only method in these files that makes it before running its request.
        AbsBizHttpResponseHandler.setConvServiceStope(true);
        RentedexSession session = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSession>() {
            @Override
            public RentedexSession getResult(PropertyList p) throws OAInterfaceException {
                RentedexSession session = new RentedexSession();
                // The session is filled from the whole response list, not from a single key such
                // as "Result".
                session.loadFromPropertyList(p);
                return session;
            }
        });

        return session;
    }

    @Override
    public boolean logout(String token) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexAuthorizationMethodParameterUtils.createLogoutParameter(token);

        boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {
            @Override
            public Boolean getResult(PropertyList p) throws OAInterfaceException {
                // Boolean.valueOf yields true only for "true" in any letter case; null or any
                // other string gives false.
                String tmp = p.getString("Result");
                Boolean result = Boolean.valueOf(tmp);
                return result;
            }
        });

        // The Boolean from executeRequest is unboxed into a primitive here, so a null return would
        // throw NullPointerException.
        return result;
    }

    @Override
    public int applyIMEIBind(String userName, String ime, String name) throws OAInterfaceException {
        RentedexRequestParameter rd = RentedexAuthorizationMethodParameterUtils.createApplyIMEIBindParameter(userName, ime, name);

        int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>() {
            @Override
            public Integer getResult(PropertyList p) throws OAInterfaceException {
                // The response's "Result" integer is returned unchanged, and no value is treated
                // as a failure here.
                int result = p.getInt("Result");
                return result;
            }
        });

        return result;
    }
}
