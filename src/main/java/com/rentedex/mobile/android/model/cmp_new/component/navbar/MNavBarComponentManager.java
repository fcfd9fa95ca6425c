/*
 * Routes nav-bar requests from a page to one MNavBarComponent, created in the constructor and
 * shared by all later calls. The two-argument execute picks the action from the request's
 * manager-method name. For "setLeftBtns" and "setRightBtns" it turns a list of maps into
 * MCMPButton objects whose clicks call back into the page with each button's action string.
 * "setTitle" passes the argument's string form through. Requests with null args or any other
 * method name do nothing, and the one-argument execute always returns null.
 */
package com.rentedex.mobile.android.model.cmp_new.component.navbar;

import android.view.View;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.mobile.android.model.cmp_new.component.navbar.entity.MCMPButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MNavBarComponentManager extends IComponentManager {
	private MNavBarComponent navBarComponent;

	public MNavBarComponentManager(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		if (navBarComponent == null) {
			// Built once per manager with the same component interface the manager received.
			navBarComponent = new MNavBarComponent(componentInterfacace);
		}
	}

	@Override
	public String execute(RequestEntity requestEntity) {
		return null;
	}

	@Override
	public void execute(RequestEntity requestEntity, IRequestCallBackInterface callback) {

		// The manager-method name alone selects the branch below; the argument's shape is checked
		// only in the button branches.
		String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
		Object args = requestEntity.getArgs();
		if (args != null) {
			if ("setLeftBtns".equals(methodName)) {
				if (args instanceof List) {
					// Precondition: each element must be a map with string keys, one map per
					// button, in display order.
					List<LinkedHashMap<String, Object>> listbutton = (List) args;
					List<MCMPButton> cmpButtonList = new ArrayList<MCMPButton>();
					for (LinkedHashMap<String, Object> mapItem : listbutton) {
						MCMPButton cmpButton = new MCMPButton();
						// Keys that are absent are skipped, so the button keeps MCMPButton's own
						// default for that property.
						if (mapItem.containsKey("title")) {
							String title = mapItem.get("title").toString();
							cmpButton.setTitle(title);
						}
						if (mapItem.containsKey("type")) {
							// The value is read through its string form, so a number 2 and a
							// string "2" both give type 2.
							int type = Integer.valueOf(mapItem.get("type").toString());
							cmpButton.setType(type);
						}
						if (mapItem.containsKey("action")) {
							final String action = mapItem.get("action").toString();
							// The listener captures this action string and the request's callback,
							// so a tap long after this request still calls that callback's
							// excwebviewMethod.
							cmpButton.setAction(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									callback.excwebviewMethod(action);
								}
							});
						}
						cmpButtonList.add(cmpButton);
					}
					// Hands over the whole new list; an empty input list gives an empty list.
					navBarComponent.setLeftBtns(cmpButtonList);
				}
			} else if ("setRightBtns".equals(methodName)) {
				// Same conversion as the left-button branch, but the result goes to the right
				// side.
				if (args instanceof List) {
					List<LinkedHashMap<String, Object>> listbutton = (List) args;
					List<MCMPButton> cmpButtonList = new ArrayList<MCMPButton>();
					for (LinkedHashMap<String, Object> mapItem : listbutton) {
						MCMPButton cmpButton = new MCMPButton();
						if (mapItem.containsKey("title")) {
							String title = mapItem.get("title").toString();
							cmpButton.setTitle(title);
						}
						if (mapItem.containsKey("type")) {
							int type = Integer.valueOf(mapItem.get("type").toString());
							cmpButton.setType(type);
						}
						if (mapItem.containsKey("action")) {
							final String action = mapItem.get("action").toString();
							cmpButton.setAction(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									callback.excwebviewMethod(action);
								}
							});
						}
						cmpButtonList.add(cmpButton);
					}
					navBarComponent.setRightBtns(cmpButtonList);
				}
			} else if ("setTitle".equals(methodName)) {
				// Any argument type is accepted here; its toString becomes the title.
				String title = args.toString();
				navBarComponent.setTitle(title);
			}
		}
	}
}
