/*
 * Names the handler of a request as a pair of strings, a manager name and a method name, both
 * stored as given and used by request types that extend this class.
 */
package com.rentedex.cmp.entity.communications;

/**
 * 服务标识：由哪个管理类（managerName）的哪个方法（managerMethod）处理请求
 */
public class ServiceIdentifier {

	private String managerName;
	private String managerMethod;

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getManagerMethod() {
		return managerMethod;
	}

	public void setManagerMethod(String managerMethod) {
		this.managerMethod = managerMethod;
	}
}
