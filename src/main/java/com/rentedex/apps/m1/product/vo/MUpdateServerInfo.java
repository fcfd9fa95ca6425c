/*
 * Value object carrying server update details: a key, the app update address, the service version
 * and the connection mode.
 */
package com.rentedex.apps.m1.product.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MUpdateServerInfo extends MBaseVO {
    /**
     * All three String fields start as "", so their getters return null only if a setter was
     * passed null; connectType starts at 0.
     */
    private String encryptKey="";//密钥
    private String updateUrl="";//APP更新地址
    private String serverVersion ="";//服务版本号
    private int connectType;//连接模式

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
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
