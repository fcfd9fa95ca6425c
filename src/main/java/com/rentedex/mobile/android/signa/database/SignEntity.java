/*
 * Holds a user id, a pop type and a state flag as public fields, alongside integer constants for
 * pop types and paint colours.
 */
package com.rentedex.mobile.android.signa.database;

public class SignEntity {
	
	public static final int C_iSignPopType_Sign = 0;
	public static final int C_iSignPopType_Cursor = 1;
	public static final int C_iSignPopType_Paint = 1001;
	
	public static final int C_iSignPiantColor_Black = 10;
	public static final int C_iSignPiantColor_Red = 11;
	public static final int C_iSignPiantColor_Blue = 12;
	
	public String userId;
	public int popType; 
	public int hasState;
}
