/*
 * Launches the phone's calling and messaging apps for the component host. Each method builds an
 * intent and passes it to the host interface's startActivityForResult with request code 1, and
 * shows a long toast when no installed app can handle it.
 */
package com.rentedex.cmp.component.device;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DeviceComponent extends IComponent {

	public DeviceComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
	}

	/**
	 * Uses ACTION_CALL, so the call is placed directly rather than opened in the dialer, and the
	 * number is appended to tel: as given.
	 */
	public void takePhone(String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
		try{
			this.componentInterfacace.startActivityForResult(this, intent,1);
		} catch(android.content.ActivityNotFoundException ex){  
        	Toast.makeText(this.componentInterfacace.getActivity(), "该设备不支持拨打电话", Toast.LENGTH_LONG).show();
    	} 
	}
	
	@SuppressWarnings({ "unchecked"})
	public void takeSMS(Object args) {
		// Expects a map with msg and an optional numberArray list. Numbers are joined with a
		// trailing comma, so ["123","456"] gives smsto:123,456, and a missing or non-list array
		// leaves the recipient empty. Any other argument type only shows a format-error toast.
		if(args instanceof LinkedHashMap) {
			LinkedHashMap<String, Object> argMap = (LinkedHashMap<String, Object>) args;
			String msg = argMap.get("msg").toString();
			Object obj = argMap.get("numberArray");
			String to = "";
			if(null != obj && obj instanceof ArrayList) {
				ArrayList<String> list = (ArrayList<String>) obj;
				for(String item : list) {
					to += item + ",";
				}
			}
			
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+to));
			intent.putExtra("sms_body", msg);
			try{
				this.componentInterfacace.startActivityForResult(this, intent,1);
			} catch(android.content.ActivityNotFoundException ex){  
	        	Toast.makeText(this.componentInterfacace.getActivity(), "该设备不支持发送短信", Toast.LENGTH_LONG).show();
	    	} 
		}else {
			Toast.makeText(this.componentInterfacace.getActivity(), "数据格式错误!", Toast.LENGTH_LONG).show();
		}
	}
}
