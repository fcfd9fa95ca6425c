/*
 * Carries a batch of calls, each a RentedexRequestParameterEx with a unique id. It also carries a
 * transmit definition, which routes values from one call's response into another call's arguments,
 * and a process definition applied to the collected responses. exampleSevrlet shows the sequence:
 * load the batch from a stream, then handle each call in list order while feeding it values from
 * responses already gathered. Last, it runs the process definition over the request and the
 * results. All three parts are saved and loaded as version 1 under fixed property names.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 服务调用接口
 */
public class RentedexRequestParameterList extends DataPojo_Base {
	/**
	 * exampleSevrlet as a example for how to call this function.
	 * 读取aIn中的请求参数列表，对每个请求进行参数传递，然后对结果执行处理定义。
	 * 
	 * @param aIn
	 *            请求参数列表的字节流
	 * @param aOut
	 *            返回结果的字节流
	 * @throws OAInterfaceException
	 * @throws IOException
	 */
	public static void exampleSevrlet(InputStream aIn, OutputStream aOut) throws IOException, OAInterfaceException {
		RentedexRequestParameterList request = new RentedexRequestParameterList();
		RentedexResponseValueList result = new RentedexResponseValueList();

		PropertyList ftemp = new PropertyList("", -1);
		ftemp.loadFromStream(aIn);
		// Loading replaces the parameter list and both definitions with those carried in the
		// stream.
		request.loadFromPropertyList(ftemp);

		// transmit parameter list.
		RentedexRequestParameterEx[] pList = request.getRequestParameter();
		for (RentedexRequestParameterEx fItem : pList) {
			String fId = fItem.getId();
			// Transmission runs before this call's entry is appended, so only results already
			// present in result can feed it; a later call never feeds an earlier one.
			request.doTransmitParameter(fId, fItem, result);
			result.addValue(null);
		}

		request.processDefine.doProcess(request, result);

	}

	/**
	 * property name to access parameter list.
	 */
	private static final String C_sPropertyName_ParpamterList = "parpamterList";
	private static final String C_sPropertyName_ProcessDefine = "ProcessDefine";
	private static final String C_sPropertyName_TransmitDefine = "TransmitDefine";
	/**
	 * Kept in insertion order; addParameter keeps the ids in it unique.
	 */
	private ArrayList<RentedexRequestParameterEx> paramterList;

	public final void doTransmitParameter(String aId, RentedexRequestParameterEx aRequestParameter,
			RentedexResponseValueList aResult) {
		// Rules are keyed by target id. getDefine returns every rule whose toId equals aId, or
		// null when there is none, and then nothing is copied.
		RentedexRequestParameterTransmitDefine.ITransmitDefine[] transmitDefine = this.getTransmitDefine().getDefine(aId);
		if (transmitDefine != null && transmitDefine.length >= 0) {
			for (RentedexRequestParameterTransmitDefine.ITransmitDefine fItem : transmitDefine) {
				if (fItem != null) {
					// The source is the first response whose id equals the rule's fromId. A
					// missing response, a response without content or a request without call
					// parameters skips the rule instead of failing.
					RentedexResponseValueEx fresult = aResult.getValue(fItem.getFromId());
					if (fresult != null && fresult.getContent() != null
							&& aRequestParameter.getCallParameters() != null) {
						// Copies from the source response's content under the from-name into this
						// request's call parameters under the to-name. For a rule A@x to B@y,
						// value x of A's response lands as y in B's arguments.
						utils.copyPropertyValue(fItem.getFromParameterName(), fItem.getToParameterName(),
								fresult.getContent(), aRequestParameter.getCallParameters());
					}
				}
			}
		}
	}

	private RentedexResponseValueProcessDefine processDefine;
	private RentedexRequestParameterTransmitDefine transmitDefine;

	public RentedexRequestParameterList() {
		fTypeName = getClass().getName();
		fVersion = 1;
		// parameter process.
		paramterList = new ArrayList<RentedexRequestParameterEx>();
		processDefine = new RentedexResponseValueProcessDefine();
		transmitDefine = new RentedexRequestParameterTransmitDefine();
	}

	public final void addParameter(RentedexRequestParameterEx aParamter) {
		if (aParamter != null) {
			// A null parameter is ignored. A repeated id throws RuntimeException before the add,
			// leaving the list unchanged. A null id throws NullPointerException once the list
			// holds a non-null entry.
			this.checkDuplicate(aParamter.getId());
			paramterList.add(aParamter);
		}
	}

	public final RentedexRequestParameterEx[] getRequestParameter() {
		// Returns a new array sized to the list, so the caller cannot add or remove entries,
		// though the elements are shared.
		RentedexRequestParameterEx[] result = new RentedexRequestParameterEx[paramterList.size()];
		paramterList.toArray(result);
		return result;
	}

	/**
	 * 相同Id的请求参数只允许存在一次
	 */
	private void checkDuplicate(String aId) {
		for (RentedexRequestParameterEx fItem : paramterList) {
			if (fItem != null) {
				String fIdTemp = fItem.getId();
				if (aId.equals(fIdTemp)) {
					throw new RuntimeException("Duplicate ParameterId!");
				}
			}
		}
	}

	public final RentedexResponseValueProcessDefine getProcessDefine() {
		return processDefine;
	}

	public final RentedexRequestParameterTransmitDefine getTransmitDefine() {
		return transmitDefine;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		// Cleared first so that a load does not append to the parameters already held.
		paramterList.clear();
		utils.loadListFromPrpertyArray(C_sPropertyName_ParpamterList, paramterList, aObj,
				RentedexRequestParameterEx.class);
		// Both definitions are replaced by those read from aObj, discarding the ones built in the
		// constructor or edited since.
		processDefine = aObj.getEntityData(C_sPropertyName_ProcessDefine, RentedexResponseValueProcessDefine.class);
		transmitDefine = aObj.getEntityData(C_sPropertyName_TransmitDefine, RentedexRequestParameterTransmitDefine.class);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		utils.saveListToPrpertyArray(C_sPropertyName_ParpamterList, paramterList, aObj);
		aObj.setEntityData(C_sPropertyName_ProcessDefine, processDefine);
		aObj.setEntityData(C_sPropertyName_TransmitDefine, transmitDefine);
	}

}
