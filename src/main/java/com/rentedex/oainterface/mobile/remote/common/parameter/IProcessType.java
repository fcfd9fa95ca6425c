/*
 * Holds the integer code 1, which identifies the merge kind of response processing.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

public interface IProcessType {
	public static final int C_iProcessType_Merge = 1;
}
