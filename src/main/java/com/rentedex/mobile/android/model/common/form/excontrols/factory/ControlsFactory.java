/*
 * Maps a numeric control type from the form to a control object by returning the matching class's
 * getInstance result. Types 1, 2, 3, 5, 8, 9, 11 to 16, 19, 23, 24, 25, 27 and 28 have a match.
 * Any other value, such as 0, 4, 6, 7, 10, 17, 18, 20 to 22, 26, a negative number or anything
 * above 28, gives null, so callers must check the result. For type 3 the result is the single
 * shared UpLoadAttControl, so repeated calls share its state.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.factory;

import com.rentedex.mobile.android.model.common.form.excontrols.controls.AppendTextControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DeeExchangeControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DeeQueryControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.HyperLinkControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.LBSLabelPointControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.LBSLocationControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.LBSPhotoLocationControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.ProjectControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.RelatedFormControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SelectorControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.ShowAttPicControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.ShowRelatedDocControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.ShowSingnatureControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.ShowWaitDailogControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SingnatureControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.TimeControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.TraceControl;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.UpLoadAttControl;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;

/**
 * Holds no state; its only member is the static creator method.
 */
public class ControlsFactory {
	public static Controlsable creator(int type)
	{
		// Every tested value is distinct, so the order of the tests does not change the result;
		// for example, 14 fails every earlier test and reaches ShowWaitDailogControl near the end.
		return type == 1 ? SelectorControl.getInstance() :
			   type == 2 ? TimeControl.getInstance() :
			   type == 5 ? AppendTextControl.getInstance() :
			   type == 9 ? ProjectControl.getInstance() :
			   type == 8 ? RelatedFormControl.getInstance() :
			   type == 3 ? UpLoadAttControl.getInstance() : 
			   type == 11 ? TraceControl.getInstance() :
			   type == 12 ? ShowAttPicControl.getInstance() :
			   type == 13 ? ShowRelatedDocControl.getInstance() :
			   type == 15 ? ShowSingnatureControl.getInstance() :
			   type == 16 ? SingnatureControl.getInstance() : 
			   type == 19 ? HyperLinkControl.getInstance() :
			   type == 23 ? DeeExchangeControl.getInstance() :
			   type == 24 ? DeeQueryControl.getInstance() :
               type == 25 ? LBSLabelPointControl.getInstance() :
               type == 27 ? LBSLocationControl.getInstance() :
               type == 28 ? LBSPhotoLocationControl.getInstance() :
			   type == 14 ? ShowWaitDailogControl.getInstance() :
			   null;
	}
}
