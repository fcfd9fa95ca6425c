/*
 * Plain stand-in for an interface of the office program (the cn.norvavio mobile office app),
 * which is a device app that cannot be had here; its AIDL files ship only with that program.
 * Only the members the app calls are here.
 */
package cn.norvavio.moffice.client;

import android.os.RemoteException;

/**
 * office程序提供的输入流：读出其保存的文档内容
 */
public interface OfficeInputStream {

	/**
	 * 读入buffer，读到的字节数放在readCnt[0]
	 * 
	 * @return 小于0表示结束
	 */
	int read(byte[] buffer, int[] readCnt) throws RemoteException;
}
