/*
 * Provides a text badge that shows the count carried by type 6 entries in a broadcast. While
 * attached to a window it registers a ModleCountBroadReciever whose action is that receiver
 * class's name, and it unregisters on detach. Updates therefore arrive only while the view is on
 * screen. Each callback hides the badge for a null list or for a count of -1 or 0. Otherwise it
 * shows the count, capped at "99+".
 */
package com.rentedex.mobile.android.model.main.view;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever;
import com.rentedex.mobile.android.model.common.menu.view.Entity;

import java.util.List;

public class NotifacationCountView extends TextView implements ModleCountBroadReciever.ModleCountBroadLisener {
    private ModleCountBroadReciever modleCountBroadReciever;
    private IntentFilter filter;
    public NotifacationCountView(Context context) {
        super(context);
    }

    public NotifacationCountView(Context context,AttributeSet attributeset) {
        super(context,attributeset);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver and filter are built on every attach. Detach unregisters only the latest
        // receiver, so attach and detach must come in pairs.
        modleCountBroadReciever = new ModleCountBroadReciever(this);
        filter = new IntentFilter(ModleCountBroadReciever.class.getName());
        getContext().registerReceiver(modleCountBroadReciever,filter);
    }
    @Override
    protected void onDetachedFromWindow() {
        if (modleCountBroadReciever != null) {
            getContext().unregisterReceiver(modleCountBroadReciever);
        }
        super.onDetachedFromWindow();
    }
    @Override
	public void recievedBroadCommonModle(List<Entity> info) {
    	// A null list hides the badge. An empty list, or one with no type 6 entry, leaves the
    	// current text and visibility unchanged.
    	if(info == null){
    		setVisibility(View.INVISIBLE);
    	}else{
    		for(Entity item:info){
    			// 消息类型
    			if(item.getType() == 6){
    				if(item.getCount() == -1){
    					setVisibility(View.INVISIBLE);
    				}else if(item.getCount() == 0){
            			setVisibility(View.INVISIBLE);
    				}else{
    					// Counts above 9 switch the background. A count of exactly 9 enters this
    					// branch but changes nothing. For example, 5 shows "5" on the old
    					// background, 42 shows "42" on the new one, and 150 shows "99+".
    					if(item.getCount() >= 9){
                			if(item.getCount() > 9 && item.getCount() <= 99){
                			    setBackgroundResource(R.drawable.ic_new_message_2);
                			}else if(item.getCount() > 99){
                			    setBackgroundResource(R.drawable.ic_new_message_2);
                			}
    					}
    				    setVisibility(View.VISIBLE);
    				    // Appending "" turns either value into a String. If the list holds several
    				    // type 6 entries, the last one decides the text.
    				    setText(((item.getCount() > 99) ? "99+" : item.getCount()) + "");
    				}
    			}
    		}
    	}
	}
}
