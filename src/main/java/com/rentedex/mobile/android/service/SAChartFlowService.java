/*
 * Starts background requests for flow-chart data: a page of chart libraries, a page of chart list
 * items, or a single chart. Each public method builds an AbsAsyncTask around the caller's handler
 * and starts it before returning it. In the task's doInBackground, a chart-flow manager is
 * obtained from SAProviderFactory with the handler's request executor and is called with the
 * method's own arguments. An OAInterfaceException is turned into an error object with a
 * method-specific message resource, and null is returned instead of a result.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAChartFlowManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChart;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartLibrary;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

public class SAChartFlowService {
	
	/**
	 * The single instance is created when the class loads, so every getInstance call returns this
	 * same object.
	 */
	private static SAChartFlowService service = new SAChartFlowService();
	
	private SAChartFlowService(){
		
	}
	
	/**
	 * The class has no per-call state; all request data travels in the method arguments captured
	 * by each task.
	 */
	public static SAChartFlowService getInstance(){
		if(service == null){
			service = new SAChartFlowService();
		}
		return service;
	}
	
	/**
	 * Pages through the libraries under parentID, starting at startIndex and taking up to rowCount
	 * rows; the returned task has already been started.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowChartLibrary>> getFlowChartLibrary(final String token, final long parentID, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowChartLibrary>> handler){
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowChartLibrary>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowChartLibrary>>(handler){

			@Override
			protected RentedexPageObject<RentedexFlowChartLibrary> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexFlowChartLibrary> result = null;
				try {
					// A fresh manager is obtained on every run and bound to the handler's request
					// executor, so the handler decides how the request is sent.
					ISAChartFlowManager chartFlowManager = SAProviderFactory.getChartFlowManager(this.handler.getRequestExecutor());
					result = chartFlowManager.getFlowChartLibrary(token, parentID, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					// Only OAInterfaceException is caught here; any other exception leaves
					// doInBackground uncaught.
					setErrorObj(e, R.string.error_getFlowChartLibrary);
				}
				// After a caught failure, result is still null, so the handler receives null next
				// to the stored error object.
				return result;
			}
			
		};
		// The task is started before it is returned, so callers must not start it themselves.
		task.execute();
		return task;
	}

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowChartListItem>> getFlowChartListItem(final String token, final long libraryID, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowChartListItem>> handler){
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowChartListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowChartListItem>>(handler){

			@Override
			protected RentedexPageObject<RentedexFlowChartListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexFlowChartListItem> result = null;
				try {
					ISAChartFlowManager chartFlowManager = SAProviderFactory.getChartFlowManager(this.handler.getRequestExecutor());
					result = chartFlowManager.getFlowChartListItem(token, libraryID, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowChartListItem);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
	
	/**
	 * attitudeCon and flowCon are passed to the manager as array references and are not copied, so
	 * changing them after this call can change what the background request sends.
	 */
	public AbsAsyncTask<Void, Void, RentedexFlowChart> getFlowChart(final String token, final long chartID, final String name, final int[] attitudeCon, final int[] flowCon, AbsSADataProccessHandler<Void, Void, RentedexFlowChart> handler){
		AbsAsyncTask<Void, Void, RentedexFlowChart> task = new AbsAsyncTask<Void, Void, RentedexFlowChart>(handler){

			@Override
			protected RentedexFlowChart doInBackground(
					Void... params) {
				RentedexFlowChart result = null;
				try {
					ISAChartFlowManager chartFlowManager = SAProviderFactory.getChartFlowManager(this.handler.getRequestExecutor());
					result = chartFlowManager.getFlowChart(token, chartID, name, attitudeCon, flowCon);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowChart);
				}
				return result;
			}
			
		};
		task.execute();
		return task;
	}
}
