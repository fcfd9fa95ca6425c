/*
 * Shows native AlertDialogs described by a map from the calling side and reports the user's choice
 * back through a request callback. The host activity is captured once at construction and used for
 * every dialog. The map's type entry selects the kind of dialog, and its title entry supplies the
 * title.
 */
package com.rentedex.cmp.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MDialogComponent extends IComponent {

	/**
	 * These values are compared against the parsed type entry of the argument map.
	 */
	private final static int C_iDialogType_ActionSheet = 1;
	private final static int C_iDialogType_Confirm = 2;
	private final static int C_iDialogType_Tips = 3;

	private Activity activity;

	public MDialogComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		activity = componentInterfacace.getActivity();
	}

	@SuppressWarnings("unchecked")
	public void showDialog(Object args, final IRequestCallBackInterface callback) {
		if(args instanceof String){

		} else if(args instanceof LinkedHashMap) {
			LinkedHashMap<String, Object> argMap = (LinkedHashMap<String, Object>) args;
			// type is read through toString and then parsed, so both numbers and numeric strings
			// work, while a non-numeric value throws NumberFormatException. Only the action-sheet
			// and tips values have a case, so any other type shows nothing.
			int type = Integer.valueOf(argMap.get("type").toString());
			String title = argMap.get("title").toString();

			switch (type) {
				case C_iDialogType_ActionSheet:
					Object obj = argMap.get("itemList");
					// Without an itemList list the method returns silently, and the callback is
					// never invoked.
					if (null == obj || !(obj instanceof ArrayList)) {
						return;
					} else {
						ArrayList<String> itemList = (ArrayList<String>) obj;
						new AlertDialog.Builder(activity)
										.setTitle(title)
										.setItems(itemList.toArray(new String[itemList.size()]), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													ResponseEntity responseEntity = new ResponseEntity();
													responseEntity.setState(ResponseEntity.C_iResponseState_Success);
													// Reports the zero-based index of the tapped item as
													// a string with success state; for example, tapping
													// the third item sends "2".
													responseEntity.setData(""+which);
													callback.callback(responseEntity);
												}
										})
										.setCancelable(true).show();
					}
					break;
				case C_iDialogType_Tips:
					String mes = argMap.get("title").toString();
					new AlertDialog.Builder(activity)
									.setTitle(title)
									.setMessage(mes)
									.setPositiveButton("确定", null)
									.show();
					break;
			}
		}
	}
}
