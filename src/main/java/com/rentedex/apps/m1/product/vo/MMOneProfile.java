/*
 * Value object holding one product profile: company name, value-point tags, product and server
 * version, concurrency count, verification-code switch, server identifier and connection mode.
 * Each value is read and written through plain bean accessors on top of MBaseVO.
 */
package com.rentedex.apps.m1.product.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MMOneProfile extends MBaseVO {
    private int proFileType;
    private String  companyName;//公司名称
    private String  productTags; //价值点
    private String  productVersion;
    /**
     * Held as a long, so counts beyond the int range fit; a profile that was never set reports 0.
     */
    private long concurrentNumber;//产品并发数
    private boolean hasVerifyCode;
    private String serverIdentifier;//服务标识
    /**
     * Starts as an empty string, so getServerVersion returns "" rather than null until a setter
     * runs, while the other String fields here start as null.
     */
    private String serverVersion ="";//服务版本号
    private int connectType;//连接模式

    public int getProFileType() {
        return proFileType;
    }

    public void setProFileType(int proFileType) {
        this.proFileType = proFileType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProductTags() {
        return productTags;
    }

    public void setProductTags(String productTags) {
        this.productTags = productTags;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public long getConcurrentNumber() {
        return concurrentNumber;
    }

    public void setConcurrentNumber(long concurrentNumber) {
        this.concurrentNumber = concurrentNumber;
    }

    /**
     * The is-prefix getter on a boolean field gives the bean property the name hasVerifyCode; it
     * reads false until set.
     */
    public boolean isHasVerifyCode() {
        return hasVerifyCode;
    }

    public void setHasVerifyCode(boolean hasVerifyCode) {
        this.hasVerifyCode = hasVerifyCode;
    }

    public String getServerIdentifier() {
        return serverIdentifier;
    }

    public void setServerIdentifier(String serverIdentifier) {
        this.serverIdentifier = serverIdentifier;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }
}
