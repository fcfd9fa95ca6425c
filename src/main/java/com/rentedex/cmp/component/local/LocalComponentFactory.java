/*
 * Lazily creates one shared factory on the first getInstens call and returns it afterwards;
 * getLocalComponent returns null whatever doType is given.
 */
package com.rentedex.cmp.component.local;

import android.app.Activity;

import com.rentedex.cmp.component.IComponentManager;

public class LocalComponentFactory {
	private static LocalComponentFactory localComFactory;

	public static LocalComponentFactory getInstens(){
		if(localComFactory == null){
			localComFactory = new LocalComponentFactory();
		}
		return localComFactory;
	}

	private LocalComponentFactory() {

	}

	public IComponentManager getLocalComponent(String doType, Activity activity) {
		return null;
	}
}
