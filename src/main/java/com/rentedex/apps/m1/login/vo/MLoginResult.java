/*
 * Carries the reply to a login: edition flags, plugin and signature availability, the map
 * provider, a token, the current user, a list of privilege resources, a numeric result and
 * description code, and a map of extra attributes. Each field is a plain stored value; object and
 * collection fields stay null until set, and only hasOfficePlugin has an explicit default.
 */
package com.rentedex.apps.m1.login.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;

import java.util.List;
import java.util.Map;

public class MLoginResult extends MBaseVO {

    /**
     * 是否政务版
     */
    private boolean govVer;

    /**
     * Explicitly false, which matches the language default the other boolean flags already get.
     */
    private boolean hasOfficePlugin=false;

    private String mapProvider;

    private boolean groupVer;

    private boolean hasSignetures;

    /**
     * Stored as given; nothing in this class checks or expires it.
     */
    private String token;

    private List<MPrivilegeResource> resourceList;

    private MOrgMember currentUser;
    //客户端应该以loginResult为准，loginDesc只做参考
    private int loginResult;
    /**
     * Both codes are plain ints with no named constants here, so 0 is also what an unset result
     * reads as.
     */
    private int loginDesc;


    /**
     * Open-ended key/value data; the setter keeps the passed map itself, so later changes by the
     * caller are visible here.
     */
    private Map<String,Object> extAttrs;

    public boolean isGovVer() {
        return govVer;
    }

    public void setGovVer(boolean govVer) {
        this.govVer = govVer;
    }

    public boolean isHasOfficePlugin() {
        return hasOfficePlugin;
    }

    public void setHasOfficePlugin(boolean hasOfficePlugin) {
        this.hasOfficePlugin = hasOfficePlugin;
    }

    public String getMapProvider() {
        return mapProvider;
    }

    public void setMapProvider(String mapProvider) {
        this.mapProvider = mapProvider;
    }

    public boolean isGroupVer() {
        return groupVer;
    }

    public void setGroupVer(boolean groupVer) {
        this.groupVer = groupVer;
    }

    public boolean isHasSignetures() {
        return hasSignetures;
    }

    public void setHasSignetures(boolean hasSignetures) {
        this.hasSignetures = hasSignetures;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<MPrivilegeResource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<MPrivilegeResource> resourceList) {
        this.resourceList = resourceList;
    }

    public MOrgMember getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(MOrgMember currentUser) {
        this.currentUser = currentUser;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(int loginResult) {
        this.loginResult = loginResult;
    }

    public int getLoginDesc() {
        return loginDesc;
    }

    public void setLoginDesc(int loginDesc) {
        this.loginDesc = loginDesc;
    }

    public Map<String,Object> getExtAttrs() {
        return extAttrs;
    }

    public void setExtAttrs(Map<String,Object> extAttrs) {
        this.extAttrs = extAttrs;
    }
}
