/*
 * Declares the message operations a client can call: fetching message lists and configuration, and
 * reading and saving one member's push settings. Every operation reports failure by throwing
 * M1Exception.
 */
package com.rentedex.mobile.android.provider.message;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.apps.m1.message.vo.MPushMessageListItem;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.m1.base.error.M1Exception;

import java.util.List;
import java.util.Map;

public interface MMessageManager {
    
    public MList<MMessageListItem> getMessageList() throws M1Exception;

    public Map<String, String> getConfig() throws M1Exception;
    
    public List<MPushMessageListItem> getPushMessageList() throws M1Exception;
    
    /**
     * The push settings are read for the member identified by memberID and saved again as a whole
     * MMessageConfig.
     */
    public MMessageConfig getMessagePushConfig(Long memberID) throws M1Exception;
    
    public MResultMessage transSaveMessagePushConfig(MMessageConfig parameter) throws M1Exception;
}
