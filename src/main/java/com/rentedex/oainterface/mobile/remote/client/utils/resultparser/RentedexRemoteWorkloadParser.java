/*
 * Turns a remote workload response into a RentedexMultiWorkloadAccount. It follows the same
 * success and failure steps as the other result parsers and uses code 180000 on failure.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.common.constant.RentedexRemoteConstant;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;
import com.rentedex.oainterface.mobile.workload.entity.RentedexMultiWorkloadAccount;

public class RentedexRemoteWorkloadParser extends RentedexRemoteResultParser_Base {

  static public RentedexMultiWorkloadAccount getWorkloadAccount(final PropertyList responseData) throws OAInterfaceException {
    RentedexMultiWorkloadAccount ret = null;
    final RentedexResponseValue rst = getResponseValue(responseData);
    final PropertyList data = rst.getContent();
    if (rst.isSuccess()) {
      if (data != null) {
        // The account is built with its constructor rather than through PojoRemoteCreater_Entity,
        // unlike the schedule and survey entities.
        ret = new RentedexMultiWorkloadAccount();
        ret.loadFromPropertyList(data);
      }
    } else {
      checkErrorResult(RentedexRemoteConstant.C_iErrorCode_Remote_Workload_GetWorkloadAccount, data);
    }
    return ret;
  }
}
