/*
 * Value object describing a deployment profile: product type and organisation mode as int codes,
 * plus version numbers and display names for M1 and for the collaboration side.
 */
package com.rentedex.apps.m1.profile.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MProfile extends MBaseVO {
    /**
     * Both int codes read 0 until set, so an unset code looks the same as an explicit 0; the four
     * String fields read null until set.
     */
    private int productType;//产品
    private int orgMode;//组织模式
    private String m1Version;//M1版本号
    private String m1VersionName;//M1版本名称
    private String colVersion;//协同版本号
    private String colVersionName;//协同版本名称

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getOrgMode() {
        return orgMode;
    }

    public void setOrgMode(int orgMode) {
        this.orgMode = orgMode;
    }

    public String getM1Version() {
        return m1Version;
    }

    public void setM1Version(String m1Version) {
        this.m1Version = m1Version;
    }

    public String getM1VersionName() {
        return m1VersionName;
    }

    public void setM1VersionName(String m1VersionName) {
        this.m1VersionName = m1VersionName;
    }

    public String getColVersion() {
        return colVersion;
    }

    public void setColVersion(String colVersion) {
        this.colVersion = colVersion;
    }

    public String getColVersionName() {
        return colVersionName;
    }

    public void setColVersionName(String colVersionName) {
        this.colVersionName = colVersionName;
    }
}
