/*
 * Plain stand-in for an interface of the office program (the cn.norvavio mobile office app),
 * which is a device app that cannot be had here; its AIDL files ship only with that program.
 * Only the members the app calls are here.
 */
package cn.norvavio.moffice.client;

import android.os.RemoteException;

/**
 * office程序提供的输出流：把要打开的文档内容写给office程序
 */
public interface OfficeOutputStream {

	int write(byte[] buffer, int offset, int count) throws RemoteException;

	void close() throws RemoteException;
}
