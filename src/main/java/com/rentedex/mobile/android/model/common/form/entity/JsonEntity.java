/*
 * Envelope for messages sent to the form page: an integer command code plus a typed value,
 * serialized by pasrJsonString into the command/value JSON the page reads. The constants are the
 * command codes used by native form controls; RunJavaScript, for instance, sends DEE query results
 * with command 23.
 */
package com.rentedex.mobile.android.model.common.form.entity;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

public class JsonEntity<T> implements FormJsonable {
	public static final int C_iFormCommand_Selector = 1;
	public static final int C_iFormCommand_Time = 2;
	public static final int C_iFormCommand_UpLoadAtt = 3;
	public static final int C_iFormCommand_AppendText = 5;
	public static final int C_iFormCommand_Project = 9;
	public static final int C_iFormCommand_RelatedForm = 8;
	
	public static final int C_iFormCommand_Trace = 11;
	public static final int C_iFormCommand_ShowAttPic = 12;
	public static final int C_iFormCommand_ShowRelatedDoc = 13;
	public static final int C_iFormCommand_ShowDilog = 14;
	public static final int C_iFormCommand_ShowSingnature = 15;
	public static final int C_iFormCommand_Singnature = 16;
	public static final int C_iFormCommand_LBSLabelPoint = 25;
	public static final int C_iFormCommand_LBSLocation = 27;
	public static final int C_iFormCommand_LBSPhotoLocation = 28;
	public static final int C_iFormCommand_DeeQuery = 24;
	public static final int C_iFormCommand_DeeExchange = 23;
	public static final int C_iFormCommand_HtyeLink = 19;

	
	private int command;
	private T value;
	
	public int getCommand() {
		return command;
	}
	public void setCommand(int command) {
		this.command = command;
	}
	public T getValue() {
		return value;
	}
	public void setValue(T value) {
		this.value = value;
	}
	
	

	/**
	 * Returns null, not an empty string, when serialization fails.
	 */
	@Override
	public String pasrJsonString() {
		String s = null;
		try {
			s = JSONUtil.writeEntityToJSONString(this);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	
}
