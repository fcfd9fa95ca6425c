/*
 * Shared integer codes: content types 1 to 4, watch and setting modes 5 to 8, and the default
 * space type 1, which `PublicinfoConditionSearch` uses until `initSpinner` replaces it.
 */
package com.rentedex.mobile.android.publicinfo.utils;

public interface ShowPublicinfoConstant {
	public static final int C_iPblicinfo_News = 1;
	public static final int C_iPblicinfo_Bulletin = 2;
	public static final int C_iPblicinfo_Discussion = 3;
	public static final int C_iPblicinfo_Survey = 4;
	public static final int C_iPulicinfo_WatchNormal = 5;
	public static final int C_iPulicinfo_WatchAddOpinion = 6;

	public static final int C_iPulicinfo_SettingNormal = 7;
	public static final int C_iPulicinfo_SettingAddReply = 8;

	public static final int Publicinfo_SpaceType = 1;
}
