/*
 * Data object for one server entry (name, URL, network addresses, state, type and connection type)
 * that converts to and from a PropertyList through the DataPojo_Base hooks. The constructor sets
 * the inherited fTypeName to the runtime class name and fVersion to 1. The load and save methods
 * use the same twelve keys, while port and proFileType are carried only through their setters and
 * getters.
 */
package com.rentedex.mobile.android.connection.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexServerConfiguration extends DataPojo_Base{
	
	/**
	 * Values for state: on is 2 and off is 1, so a default of 0 matches neither.
	 */
	public static final int C_iServerState_On = 2;
	public static final int C_iServerState_Off = 1;
	
	/**
	 * These type constants are ints while the serverType field is a String, so comparing them
	 * needs a conversion.
	 */
	public static final int C_iServerType_A8 = 2;
	public static final int C_iServerType_A6 = 1;
	/**
	 * Values for the connectType field.
	 */
	public static final int C_iConnectType_Comm = 1;
	public static final int C_iConnectType_Safa = 2;
	
	
	 
	/**
	 * Boxed Long, so it stays null until set or loaded.
	 */
	private Long id;
	private String name;     
	private String url;     
	private String remark;      
	private String skinIdentifier;      
	private String languageType;
	private int state;
	private String firstNet;
	private String reserveNet;
	private String serverType;
	private String serviceMark;
	private int connectType;
    /**
     * port and proFileType are read and written by neither persistence method, so they are lost in
     * a save-and-load round trip.
     */
    private long port;
    private int proFileType;
    
    
    public long getPort() {
		return port;
	}

	public void setPort(long port) {
		this.port = port;
	}

	public int getProFileType() {
		return proFileType;
	}

	public void setProFileType(int proFileType) {
		this.proFileType = proFileType;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public String getServiceMark() {
		return serviceMark;
	}

	public void setServiceMark(String serviceMark) {
		this.serviceMark = serviceMark;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	/**
	 * getClass() returns the runtime type, so a subclass instance records its own class name
	 * rather than this one.
	 */
	public RentedexServerConfiguration(){
	  fTypeName =getClass().getName();
	  fVersion  =1;
	}
	  
	/**
	 * Returns the boxed id as a primitive long, so it throws NullPointerException while id is
	 * still null.
	 */
	public long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSkinIdentifier() {
		return skinIdentifier;
	}

	public void setSkinIdentifier(String skinIdentifier) {
		this.skinIdentifier = skinIdentifier;
	}

	public String getLanguageType() {
		return languageType;
	}

	public void setLanguageType(String languageType) {
		this.languageType = languageType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFirstNet() {
		return firstNet;
	}

	public void setFirstNet(String firstNet) {
		this.firstNet = firstNet;
	}

	public String getReserveNet() {
		return reserveNet;
	}

	public void setReserveNet(String reserveNet) {
		this.reserveNet = reserveNet;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// Each field is read under the same key name that saveToPropertyList_currentVersion
		// writes, so renaming a key in one method requires the same change in the other.
		id =propertyList.getLong("id");
	    name =propertyList.getString("name");
	    url =propertyList.getString("url");
	    remark =propertyList.getString("remark"); 
	    skinIdentifier =propertyList.getString("skinIdentifier"); 
	    firstNet = propertyList.getString("firstNet");
	    reserveNet = propertyList.getString("reserveNet");
	    languageType =propertyList.getString("languageType"); 
	    state =propertyList.getInt("state");
	    serverType = propertyList.getString("serverType");
	    serviceMark = propertyList.getString("serviceMark");
	    connectType = propertyList.getInt("connectType");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// Writes the same twelve keys that the load method reads; port and proFileType are left
		// out.
		propertyList.setLong("id", id);
		propertyList.setString("name", name);
		propertyList.setString("url", url);
		propertyList.setString("remark", remark);
		propertyList.setString("skinIdentifier", skinIdentifier);
		propertyList.setString("languageType", languageType);
		propertyList.setString("firstNet", firstNet);
		propertyList.setString("reserveNet", reserveNet);
		propertyList.setInt("state", state);
		propertyList.setString("serverType", serverType);
		propertyList.setString("serviceMark", serviceMark);
		propertyList.setInt("connectType", connectType);
	}
	
}
