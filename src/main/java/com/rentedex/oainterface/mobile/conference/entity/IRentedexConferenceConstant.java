package com.rentedex.oainterface.mobile.conference.entity;

/**
 * Named int codes for conference filters, request direction, reply attitude, conference state and
 * summary review state. Being interface constants, they can be used unqualified by implementing
 * classes.
 */
public interface IRentedexConferenceConstant {

    /**
     * -1 is the only negative code. Every other group starts at 1, so 0 is not a named value in
     * any group.
     */
    public static final int C_iConferenceType_All = -1;
    public static final int C_iConferenceType_Join = 1;
    public static final int C_iConferenceType_Pend = 2;
    public static final int C_iConferenceType_LeaderView = 3;
    
    
    
    public static final int C_iRequestType_Before = 1;
    public static final int C_iRequestType_After = 2;
    
    
    /**
     * Yes is 2 and No is 1, so the values do not follow declaration order.
     */
    public static final int C_iConferenceReceiptAttitude_Yes = 2;
    public static final int C_iConferenceReceiptAttitude_No = 1;
    public static final int C_iConferenceReceiptAttitude_Unknow = 3;
    public static final int C_iConferenceReceiptAttitude_NoAnswer = 4;
    
    
    /**Conference state: unhold*/
    public static final int C_iConferenceState_UnHold = 1;
    /**Conference state: held*/
    public static final int C_iConferenceState_Held = 2;
    /**Conference state: wait send*/
    public static final int C_iConferenceState_WaitSend = 3;
    
    public static final int C_iSummaryState_Passed = 1;
    public static final int C_iSummaryState_UnPassed = 2;
    public static final int C_iSummaryState_Unaudited = 3;
}
