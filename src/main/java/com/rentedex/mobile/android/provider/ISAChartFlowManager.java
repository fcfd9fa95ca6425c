/*
 * Declares flow chart retrieval: two paged list calls that share the token, id, page size and page
 * index order, and one call that returns a single chart for an instance and chart ID.
 */
package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChart;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartLibrary;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

public interface ISAChartFlowManager {
	/**
	 * Page size comes before page index here, while ISAArchiveManager.getArchiveList takes index
	 * before size.
	 */
	public abstract RentedexPageObject<RentedexFlowChartListItem> getFlowChartListItem(
			String strToken, long iFirstPubishStartTime, int iPageSize,
			int iPageIndex) throws OAInterfaceException;

	public abstract RentedexPageObject<RentedexFlowChartLibrary> getFlowChartLibrary(
			String strToken, long iFirstPubishStartTime, int iPageSize,
			int iPageIndex) throws OAInterfaceException;

	/**
	 * The open-fold and hide-track item arrays are both int[], so swapping them still compiles.
	 */
	public abstract RentedexFlowChart getFlowChart(String strToken,
			long iInstanceId, String strFlowChartID, int[] iOpenFoldItems,
			int[] iHideTrackItems) throws OAInterfaceException;
}
