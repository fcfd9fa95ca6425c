/*
 * Declares what connection handlers need from an activity: a way to report interface errors and a
 * progress dialog.
 */
package com.rentedex.mobile.android.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.rentedex.oainterface.common.OAInterfaceException;

public abstract class BaseActivity extends Activity {

	public abstract boolean handlerError(OAInterfaceException ex);

	public abstract ProgressDialog getProgressDialog();
}
