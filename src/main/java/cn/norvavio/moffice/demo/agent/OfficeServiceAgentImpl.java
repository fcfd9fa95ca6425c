/*
 * Acts as a fixed office-service agent: it refuses every package check and answers the client
 * query with one constant JSON array for a single package entry and a day count of 1. The service
 * passed in is only stored.
 */
package cn.norvavio.moffice.demo.agent;

import android.os.RemoteException;

import cn.norvavio.moffice.agent.OfficeServiceAgent;

public class OfficeServiceAgentImpl extends OfficeServiceAgent.Stub  {
    private final static String JSON_DATA = "[" +
            "{ \"name\" : \"" + "cn.norvavio.moffice.client.OfficeServiceClient" + "\"" +
            ", \"type\" : \"" + "Package-ID" + "\"" +
            ",\"id\" : \"" + "cn.norvavio.moffice.client" + "\"" +
            ", \"Security-Level\" : \"" + "Full-access" + "\"" +
            ", \"Authorization\"  : \"" + "YOUR_AUTHORIZATION_KEY" + "\"" + " }," +
            "]";

    protected AgentMessageService service = null;

    public OfficeServiceAgentImpl(AgentMessageService s )
    {
        service = s;

    }

    @Override
    public boolean isValidPackage(String originalPackage, String realThirdPackage)
            throws RemoteException {
        return false;
    }

    @Override
    public int getClients(String[] key, int[] days) throws RemoteException {
        // Results go out through the first slot of each array, so callers must pass arrays of
        // length at least one.
        key[0]=JSON_DATA;
        days[0] = 1 ;

        return 0;
    }



}
