/*
 * Process-wide holder for the session ID, backed by the M1 SharedPreferences file and cached in a
 * static field. getSessionID loads from preferences only while the cache is empty and no clear has
 * happened. Save and clear write with the synchronous commit and change the cache only when the
 * commit succeeds. The isClear flag keeps getSessionID from reloading a value after a clear, until
 * the next successful save.
 */
package com.rentedex.mobile.android.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.mobile.android.base.connection.ISessionHandler;
import com.rentedex.mobile.android.constant.PreferenceConstant;
import com.rentedex.oainterface.common.OAInterfaceException;

public class SessionHandler  implements ISessionHandler{

	private static final String C_sPreferenceKey_SessionID = "M1.SessionID";
	
	private static ISessionHandler instance;
	
	private static String sessionID;
	
	private Context ctx;
	
	private boolean isClear =false;
	
	private SessionHandler(Context ctx){
		this.ctx = ctx;
	}
	
	
	/**
	 * The first caller's Context is kept for the life of the singleton; later calls ignore their
	 * argument.
	 */
	public static ISessionHandler getSessionHandlerInstance(Context ctx){		
		if(instance == null){
			instance = new SessionHandler(ctx);
		}
		return instance;
	}
	
	
	@Override
	public synchronized boolean clearSessionID() {
		SharedPreferences preference = ctx.getSharedPreferences(PreferenceConstant.C_sPreferenceKey_M1, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =preference.edit();
		editor.remove(PreferenceConstant.C_sPreferenceKey_SessionID);
		boolean bln = editor.commit();
		if(bln){
			// Reached only after a successful commit, so a failed removal leaves the old ID still
			// readable.
			sessionID = null;
			isClear = true;
		}
		return bln;
	}

	
	@Override
	public synchronized String getSessionID() {
		if(sessionID == null && !isClear){
			SharedPreferences preference = ctx.getSharedPreferences(PreferenceConstant.C_sPreferenceKey_M1, Context.MODE_PRIVATE);
			sessionID = preference.getString(PreferenceConstant.C_sPreferenceKey_SessionID, null);
		}
		
		return sessionID;
	}


	@Override
	public synchronized boolean saveSessoinID(String sessionID) throws OAInterfaceException {
		SharedPreferences preference = ctx.getSharedPreferences(PreferenceConstant.C_sPreferenceKey_M1, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =preference.edit();
		editor.putString(PreferenceConstant.C_sPreferenceKey_SessionID, sessionID);
		boolean bln = editor.commit();
		if(bln){
			SessionHandler.sessionID = sessionID;
			isClear =false;
		}
		return bln;
	}
}
