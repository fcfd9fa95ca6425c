/*
 * Describes an OA server profile: product tag and version, a concurrency number, the company name,
 * locale options, whether a verify code is needed, a server identifier, a profile type and a
 * server version. Save writes all nine values under their field names and load reads the same nine
 * back. The locale options are stored as a list of RentedexNameValuePair through
 * PropertyListUtils, and the boolean is carried as text.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexOAProfile extends DataPojo_Base {
    /**
     * Candidate values for proFileType; nothing in this class checks a loaded proFileType against
     * them.
     */
    public static final int C_ProFileType_Company = 1;
    public static final int C_ProFileType_CompanyGroup = 2;
    public static final int C_ProFileType_Government = 3;
    public static final int C_ProFileType_GovernmentGroup = 4;
    /**
     * Values for comparison with productTags. Load and save pass productTags through unchanged and
     * never compare it with these.
     */
    public static final String C_sProductTag_A6 = "A6";
    public static final String C_sProductTag_A8 = "A8";

    public RentedexOAProfile() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    /**
     * 产品标签（类型）如A6，A8
     */
    private String productTags;

    /**
     * 版本
     */
    private String productVersion;

    /**
     * 并发数
     */
    private long concurrentNumber;

    private String companyName;

    /**
     * 单位名称
     */
    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProductTags() {
        return this.productTags;
    }

    public void setProductTags(String productTags) {
        this.productTags = productTags;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public long getConcurrentNumber() {
        return this.concurrentNumber;
    }

    public void setConcurrentNumber(long concurrentNumber) {
        this.concurrentNumber = concurrentNumber;
    }

    private List<RentedexNameValuePair> localeOptionList;

    public List<RentedexNameValuePair> getLocaleOptionList() {
        return localeOptionList;
    }

    public void setLocaleOptionList(List<RentedexNameValuePair> localeOptionList) {
        this.localeOptionList = localeOptionList;
    }

    private boolean hasVerifyCode;

    public boolean isHasVerifyCode() {
        return hasVerifyCode;
    }

    public void setHasVerifyCode(boolean hasVerifyCode) {
        this.hasVerifyCode = hasVerifyCode;
    }

    private String serverIdentifier;

    public String getServerIdentifier() {
        return serverIdentifier;
    }

    public void setServerIdentifier(String serverIdentifier) {
        this.serverIdentifier = serverIdentifier;
    }

    private int proFileType;

    public int getProFileType() {
        return proFileType;
    }

    public void setProFileType(int proFileType) {
        this.proFileType = proFileType;
    }

    /**
     * Starts as a non-null value, but load replaces it with whatever getString returns for
     * "serverVersion", so the default holds only for objects that are never loaded.
     */
    private String serverVersion = "";

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.productTags = propertyList.getString("productTags");
        this.productVersion = propertyList.getString("productVersion");
        // concurrentNumber is a long on both sides, so this getLong must stay paired with the
        // setLong in save.
        this.concurrentNumber = propertyList.getLong("concurrentNumber");
        this.companyName = propertyList.getString("companyName");
        // Each locale option is a RentedexNameValuePair. RentedexNameValuePair.toMap can flatten this
        // list but throws on repeated names.
        this.localeOptionList = PropertyListUtils.loadListFromPropertyList("localeOptionList", RentedexNameValuePair.class, propertyList);
        // Boolean.valueOf is true only for the text "true" in any letter case, so any other text
        // loads hasVerifyCode as false.
        this.hasVerifyCode = Boolean.valueOf(propertyList.getString("hasVerifyCode")).booleanValue();
        this.serverIdentifier = propertyList.getString("serverIdentifier");
        this.proFileType = propertyList.getInt("proFileType");
        // Every key here is read without a presence check, unlike the optional keys in
        // RentedexNameValuePair. Key names must match those written in save exactly.
        this.serverVersion = propertyList.getString("serverVersion");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setString("productTags", this.productTags);
        propertyList.setString("productVersion", this.productVersion);
        propertyList.setLong("concurrentNumber", this.concurrentNumber);
        propertyList.setString("companyName", this.companyName);
        PropertyListUtils.saveListToPropertyList("localeOptionList", this.localeOptionList, propertyList);
        // Written as "true" or "false" so that the Boolean.valueOf read in load restores the same
        // value.
        propertyList.setString("hasVerifyCode", String.valueOf(this.hasVerifyCode));
        propertyList.setString("serverIdentifier", this.serverIdentifier);
        propertyList.setInt("proFileType", this.proFileType);
        propertyList.setString("serverVersion", this.serverVersion);
    }
}
