package com.rentedex.cmp.entity.communications;

/**
 * 请求实体
 */

public class RequestEntity {
	/**
	 * requestType takes one of these two values.
	 */
	public static final int C_iRequestType_Sync = 2;//同步
	public static final int C_iRequestType_Async = 1;//异步

	/**
	 * ResponseEntity has a requestID field of the same name.
	 */
	private String requestID;
	
	//请求从哪里来
	private String webVIewID;//webView的ID
	//请求的类型是啥子
	private int requestType;
	//那个服务
	private ServiceIdentifier serviceIdentifier;
	//参数是啥
	private Object args;
	
	/**
	 * Leaves every field null and requestType 0, which matches neither request type constant until
	 * set.
	 */
	public RequestEntity(){
		
	}
	/**
	 * @param requestID
	 * @param webVIewID
	 * @param requestType
	 * @param serviceIdentifier
	 * @param args
	 */
	public RequestEntity(String requestID, String webVIewID,
			int requestType, ServiceIdentifier serviceIdentifier,
			Object args) {
		// Values are stored as given; args may be any object or null, and nothing is checked.
		this.requestID = requestID;
		this.webVIewID = webVIewID;
		this.requestType = requestType;
		this.serviceIdentifier = serviceIdentifier;
		this.args = args;
	}
	/**
	 * @return the requestID
	 */
	public String getRequestID() {
		return requestID;
	}
	/**
	 * @param requestID the requestID to set
	 */
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
	/**
	 * @return the webVIewID
	 */
	public String getWebVIewID() {
		return webVIewID;
	}
	/**
	 * @param webVIewID the webVIewID to set
	 */
	public void setWebVIewID(String webVIewID) {
		this.webVIewID = webVIewID;
	}
	/**
	 * @return the requestType
	 */
	public int getRequestType() {
		return requestType;
	}
	/**
	 * @param requestType the requestType to set
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	/**
	 * @return the serviceIdentifier
	 */
	public ServiceIdentifier getServiceIdentifier() {
		return serviceIdentifier;
	}
	/**
	 * @param serviceIdentifier the serviceIdentifier to set
	 */
	public void setServiceIdentifier(ServiceIdentifier serviceIdentifier) {
		this.serviceIdentifier = serviceIdentifier;
	}
	/**
	 * @return the args
	 */
	public Object getArgs() {
		return args;
	}
	/**
	 * @param args the args to set
	 */
	public void setArgs(Object args) {
		this.args = args;
	}
	
	
}
