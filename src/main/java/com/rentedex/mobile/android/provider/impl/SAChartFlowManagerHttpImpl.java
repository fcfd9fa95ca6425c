/*
 * Loads flow-chart libraries, chart list items and a single flow chart through the injected
 * IDataRequestExecutor. Each method packs its arguments into a RentedexRequestParameter with
 * RentedexChartFlowMethodParameterUtils, and an anonymous AbsBizHttpResponseHandler converts the
 * response PropertyList. Two methods yield a RentedexPageObject built with its item class, and the
 * third yields a RentedexFlowChart filled by loadFromPropertyList. The executor is the only state
 * they share.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISAChartFlowManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChart;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartLibrary;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexChartFlowMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

public class SAChartFlowManagerHttpImpl implements ISAChartFlowManager {
	/**
	 * Assigned once in the constructor and used by all three requests.
	 */
	private IDataRequestExecutor dataRequestExecutor;
	
	public SAChartFlowManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}

	@Override
	public RentedexPageObject<RentedexFlowChartLibrary> getFlowChartLibrary(String token, long parentID, int startIndex, int rowCount) throws OAInterfaceException {
		// parentID, startIndex and rowCount go to the factory unchanged, and no range checks
		// happen here, so zero or negative paging values are sent as given.
		RentedexRequestParameter rd = RentedexChartFlowMethodParameterUtils.createGetFlowChartLibraryParameter(token, parentID,startIndex,rowCount);
		
		RentedexPageObject<RentedexFlowChartLibrary> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowChartLibrary>>(){
			@Override
			public RentedexPageObject<RentedexFlowChartLibrary> getResult(PropertyList p) throws OAInterfaceException {
				// The item class is passed so that the page builds each entry as a
				// RentedexFlowChartLibrary.
				RentedexPageObject<RentedexFlowChartLibrary> library = new RentedexPageObject<RentedexFlowChartLibrary>(RentedexFlowChartLibrary.class);
				library.loadFromPropertyList(p);
				return library;
			}
			
		});		
		
		return result;
	}

	@Override
	public RentedexPageObject<RentedexFlowChartListItem> getFlowChartListItem(String token, long libraryID, int startIndex, int rowCount) throws OAInterfaceException {
		// libraryID takes the place of parentID, and the paging arguments are forwarded as given.
		// The resulting page holds RentedexFlowChartListItem entries rather than libraries.
		RentedexRequestParameter rd = RentedexChartFlowMethodParameterUtils.createGetFlowChartListItemParameter(token, libraryID,startIndex,rowCount);
		
		RentedexPageObject<RentedexFlowChartListItem> result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexPageObject<RentedexFlowChartListItem>>(){
			@Override
			public RentedexPageObject<RentedexFlowChartListItem> getResult(PropertyList p) throws OAInterfaceException {
				RentedexPageObject<RentedexFlowChartListItem> listItem = new RentedexPageObject<RentedexFlowChartListItem>(RentedexFlowChartListItem.class);
				listItem.loadFromPropertyList(p);
				return listItem;
			}
			
		});	
		
		return result;
	}

	@Override
	public RentedexFlowChart getFlowChart(String token, long chartID, String name, int[] attitudeCon, int[] flowCon) throws OAInterfaceException {
		// Both int arrays are handed to the factory as they are, even when null or empty; this
		// method neither copies nor checks them.
		RentedexRequestParameter rd = RentedexChartFlowMethodParameterUtils.createGetFlowChartParameter(token, chartID,name,attitudeCon,flowCon);
		
		RentedexFlowChart result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexFlowChart>(){
			@Override
			public RentedexFlowChart getResult(PropertyList p) throws OAInterfaceException {
				// One chart object is built per call and loaded from the whole response rather
				// than from a keyed entry.
				RentedexFlowChart chart = new RentedexFlowChart();
				chart.loadFromPropertyList(p);
				return chart;
			}
			
		});	
		
		return result;
	}
}
