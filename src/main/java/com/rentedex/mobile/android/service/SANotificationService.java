/*
 * Wraps each notification request in an AbsAsyncTask that is started before it is returned: the
 * full notification list, the online total, and sending a message to one person. Each task builds
 * a notification manager through SAProviderFactory from the handler's request executor, calls the
 * matching manager method with the token and any other captured arguments, and returns the result.
 * An OAInterfaceException goes to setErrorObj with a method-specific message resource, leaving the
 * result at its starting value. One eagerly created instance is shared through getInstance.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISANotificationManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;

import java.util.List;

public class SANotificationService {
	/**
	 * Built when the class loads; the private constructor keeps this the only instance.
	 */
	private static SANotificationService service = new SANotificationService();
	
	private SANotificationService(){
		
	}
	
	public static SANotificationService getInstance(){
		if(service == null){
			service = new SANotificationService();
		}
		return service;
	}

	/**
	 * Returns every notification for the token, or null if the manager throws
	 * OAInterfaceException.
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNotification>> getAllNotifications(String token, AbsSADataProccessHandler<Void, Void, List<RentedexNotification>> handler) {
		AbsAsyncTask<Void, Void, List<RentedexNotification>> task = new AbsAsyncTask<Void, Void, List<RentedexNotification>>(handler) {
			@Override
			protected List<RentedexNotification> doInBackground(Void... params) {
				List<RentedexNotification> result = null;
				try {
					ISANotificationManager manager = SAProviderFactory.getNotificationManager(handler.getRequestExecutor());
					result = manager.getAllNotifications(token);
				} catch (OAInterfaceException e) {
					this.setErrorObj(e, R.string.error_getAllNotifications);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * The total comes back boxed, so a failed call leaves it null rather than 0.
	 */
	public AbsAsyncTask<Void, Void, Integer> getOnlineTotal(String token, AbsSADataProccessHandler<Void, Void, Integer> handler){
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler){
			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null;
				try{
					ISANotificationManager manager = SAProviderFactory.getNotificationManager(handler.getRequestExecutor());
					result = manager.getOnlineTotal(token);
				}catch(OAInterfaceException ex){
					this.setErrorObj(ex, R.string.error_getOnlineTotal);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
	
	/**
	 * Sends message to receiverID and reports through the task result whether the manager accepted
	 * it.
	 */
	public AbsAsyncTask<Void, Void, Boolean> sendOnlineMessageToPerson(String token, long receiverID, String message, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Starts at false rather than null, so an OAInterfaceException gives the handler
				// false, while a successful call returns whatever the manager reports.
				Boolean result = false;
				try {
					ISANotificationManager manager = SAProviderFactory.getNotificationManager(handler.getRequestExecutor());
					result = manager.sendOnlineMessageToPerson(token, receiverID, message);
				} catch (OAInterfaceException e) {
					this.setErrorObj(e, R.string.error_sendOnlineMessageToPerson);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}
}
