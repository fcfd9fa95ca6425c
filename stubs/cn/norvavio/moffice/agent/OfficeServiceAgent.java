/*
 * Plain stand-in for an interface of the office program (the cn.norvavio mobile office app),
 * which is a device app that cannot be had here; its AIDL files ship only with that program.
 * This is the agent interface the office program binds to in this app (AgentMessageService):
 * only the members the app uses, with no marshalling, since no office program will call it.
 */
package cn.norvavio.moffice.agent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeServiceAgent extends IInterface {

	/** 第三方程序包是否可信 */
	boolean isValidPackage(String originalPackage, String realThirdPackage) throws RemoteException;

	/** 允许使用office的客户端（JSON）及有效天数 */
	int getClients(String[] key, int[] days) throws RemoteException;

	/** 本地实现的基类：绑定时返回给office程序的Binder */
	public static abstract class Stub extends Binder implements OfficeServiceAgent {
		public static final String DESCRIPTOR = "cn.norvavio.moffice.agent.OfficeServiceAgent";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
