/*
 * Keeps the logged-in session and two server-version strings in static caches backed by the
 * private "M1" SharedPreferences file. saveSession replaces the cached session and writes its
 * fields to the file. It also flattens the two rights lists into fixed named keys. getSession
 * rebuilds a session from those keys only when the static cache is empty, as after a process
 * restart. The version getters load lazily from the file, falling back to
 * HttpConfigration.getC_sServerversion(), and the setters update cache and file together.
 */
package com.rentedex.mobile.android.setting.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.mobile.android.common.updatedversion.HttpConfigration;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SessionProfilePreference
 * 
 */
public class SessionProfilePreference
{

    /**
     * Cached value of the "m1ServicVesion" preference; null until the first get or set in this
     * process.
     */
    private static String m1ServiceVision;

    /**
     * Cached value of the "Pro" preference; null until the first get or set in this process.
     */
    private static String serviceVision;

    private static SessionProfilePreference instance;

    /**
     * Static, so every caller shares one session object; null means getSession must rebuild it
     * from the preferences file.
     */
    private static RentedexSession session;

    /**
     * Context captured by the first getInstans call and used for every preferences lookup
     * afterwards.
     */
    private Context ctx;

    private SessionProfilePreference(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The ctx argument matters only on the first call; later calls return the same instance
     * whatever Context they pass.
     */
    public static SessionProfilePreference getInstans(Context ctx) {
        if (instance == null)
        {
            instance = new SessionProfilePreference(ctx);
        }
        return instance;
    }

    /**
     * 
     * @param session
     * @return boolean
     */
    public boolean saveSession(RentedexSession session) {
        clearCache();
        // The cache is set before the commit, so getSession returns this exact object even if the
        // write below fails.
        SessionProfilePreference.session = session;
        SharedPreferences sharedata = ctx
                .getSharedPreferences("M1", Context.MODE_PRIVATE);

        SharedPreferences.Editor sharedata_c = sharedata.edit();

        // Each key written here is the one getSession reads back. IDs are stored as longs and
        // names and the token as strings.
        sharedata_c.putString("token", session.getToken());
        sharedata_c.putLong("departmentID", session.getDepartmentID());
        sharedata_c.putLong("occupationID", session.getOccupationID());
        sharedata_c.putLong("otypeNameID", session.getOtypeNameID());
        sharedata_c.putString("trueName", session.getTrueName());
        sharedata_c.putLong("userID", session.getUserID());
        sharedata_c.putLong("companyID", session.getCompanyID());
        sharedata_c.putString("companyName", session.getCompanyName());
        sharedata_c.putString("token", session.getToken());
        sharedata_c.putLong("companyID", session.getCompanyID());
        // Document-right pairs map by name: "1" to disPlayRight, "2" to reviceRight, "3" to
        // signRight, and any other name is ignored. The editor does not clear old keys, so a right
        // absent from this session keeps any value stored by an earlier save.
        List<RentedexNameValuePair> list = session.getDocumentRight();
        if (list != null)
        {
            for (RentedexNameValuePair pair : list)
            {
                if ("1".equals(pair.getName()))
                {
                    sharedata_c.putString("disPlayRight", pair.getValue());
                }
                else if ("2".equals(pair.getName()))
                {
                    sharedata_c.putString("reviceRight", pair.getValue());
                }
                else if ("3".equals(pair.getName()))
                {
                    sharedata_c.putString("signRight", pair.getValue());
                }
            }
        }
        // Right pairs named "1" to "5" map to five keys; each pair's name can match at most one of
        // the independent checks.
        if (session.getRight() != null)
        {
            for (RentedexNameValuePair p : session.getRight())
            {
                if ("1".equals(p.getName()))
                {
                    sharedata_c.putString("chartRight", p.getValue());
                }
                if ("2".equals(p.getName()))
                {
                    sharedata_c.putString("isOptimization", p.getValue());
                }
                if ("3".equals(p.getName()))
                {
                    sharedata_c.putString("hasSignP", p.getValue());
                }
                if ("4".equals(p.getName()))
                {
                    sharedata_c.putString("hasSignList", p.getValue());
                }
                if ("5".equals(p.getName()))
                {
                    sharedata_c.putString("manageRight", p.getValue());
                }
            }
        }
        // commit writes synchronously and its success flag is returned to the caller.
        return sharedata_c.commit();
    }

    /**
     * description : 从session里读取登入信息
     * @return RentedexSession
     */
    public RentedexSession getSession() {
        // Rebuilding happens only when the cache is empty; after that, changes to the file are not
        // seen until saveSession or clearCache replaces the cache.
        if (session == null)
        {
            session = new RentedexSession();
            SharedPreferences sharedata = ctx
                    .getSharedPreferences("M1", Context.MODE_PRIVATE);
            // Missing numeric keys come back as -1 and missing strings as null, so a never-saved
            // session has userID -1 and a null token.
            session.setCompanyID(sharedata.getLong("companyID", -1));
            session.setCompanyName(sharedata.getString("companyName", null));
            session.setDepartmentID(sharedata.getLong("departmentID", -1));
            session.setOccupationID(sharedata.getLong("occupationID", -1));
            session.setOtypeNameID(sharedata.getLong("otypeNameID", -1));
            session.setUserID(sharedata.getLong("userID", -1));
            session.setToken(sharedata.getString("token", null));
            session.setTrueName(sharedata.getString("trueName", null));
            // The document-rights list is always rebuilt as three pairs named "1", "2" and "3",
            // each defaulting to "false" when never stored.
            List<RentedexNameValuePair> list = new ArrayList<RentedexNameValuePair>();
            RentedexNameValuePair n1 = new RentedexNameValuePair();
            RentedexNameValuePair n2 = new RentedexNameValuePair();
            RentedexNameValuePair n3 = new RentedexNameValuePair();
            n1.setName("1");
            n1.setValue(sharedata.getString("disPlayRight", "false"));
            n2.setName("2");
            n2.setValue(sharedata.getString("reviceRight", "false"));
            n3.setName("3");
            n3.setValue(sharedata.getString("signRight", "false"));
            list.add(n1);
            list.add(n2);
            list.add(n3);
            session.setDocumentRight(list);

            // The rights list is always rebuilt as five pairs. chartRight defaults to "false" and
            // the other four to "true", so a fresh install yields values false, true, true, true,
            // true.
            list = new ArrayList<RentedexNameValuePair>();
            n1 = new RentedexNameValuePair();
            n1.setName("1");
            n1.setValue(sharedata.getString("chartRight", "false"));
            list.add(n1);

            n2 = new RentedexNameValuePair();
            n2.setName("2");
            n2.setValue(sharedata.getString("isOptimization", "true"));
            list.add(n2);

            n3 = new RentedexNameValuePair();
            n3.setName("3");
            n3.setValue(sharedata.getString("hasSignP", "true"));
            list.add(n3);

            RentedexNameValuePair n4 = new RentedexNameValuePair();
            n4.setName("4");
            n4.setValue(sharedata.getString("hasSignList", "true"));
            list.add(n4);

            RentedexNameValuePair n5 = new RentedexNameValuePair();
            n5.setName("5");
            n5.setValue(sharedata.getString("manageRight", "true"));

            list.add(n5);

            session.setRight(list);

        }

        return session;
    }

    /**
     * @return m1ServiceVision
     */
    public String getM1ServiceVision() {
        // Once cached, the value is never re-read from the file by this getter, only replaced by
        // the setter.
        if (m1ServiceVision == null)
        {
            SharedPreferences sharedata = ctx
                    .getSharedPreferences("M1", Context.MODE_PRIVATE);
            m1ServiceVision = sharedata.getString("m1ServicVesion",
                    HttpConfigration.getC_sServerversion());
        }
        return m1ServiceVision;
    }

    /**
     * @param m1ServiceVision
     * m1ServiceVision=m1ServiceVision to set
     */

    public void setM1ServiceVision(String m1ServiceVision) {

        // The cache and the file are updated together; the commit result is discarded.
        SessionProfilePreference.m1ServiceVision = m1ServiceVision;
        ctx.getSharedPreferences("M1", Context.MODE_PRIVATE).edit().putString("m1ServicVesion",
                m1ServiceVision).commit();
    }

    public String getServiceVision() {
        if (serviceVision == null)
        {
            SharedPreferences sharedata = ctx
                    .getSharedPreferences("M1", Context.MODE_PRIVATE);
            // Same lazy-load rule as getM1ServiceVision, but under the "Pro" key.
            serviceVision = sharedata.getString("Pro",
                    HttpConfigration.getC_sServerversion());
        }
        return serviceVision;
    }

    /**
     * @param serviceVision
     * serviceVision=serviceVision to set
     */

    public void setServiceVision(String serviceVision) {

        // The cache and the file are updated together; the commit result is discarded.
        SessionProfilePreference.serviceVision = serviceVision;
        ctx.getSharedPreferences("M1", Context.MODE_PRIVATE).edit().putString("Pro",
                serviceVision).commit();
    }
    
    /**
     * Only the in-memory session is dropped; the stored preference keys stay untouched.
     */
    private void clearCache() {
        session = null;
    }
}
