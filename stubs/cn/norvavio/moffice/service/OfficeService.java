/*
 * Plain stand-in for an interface of the office program (the cn.norvavio mobile office app),
 * which is a device app that cannot be had here; its AIDL files ship only with that program.
 * This is the document service that IAppOffice binds to, with only the members IAppOffice calls.
 * Without the program there is no remote side to marshal to, so asInterface gives an
 * implementation only for a binder in this process, and null for any other.
 */
package cn.norvavio.moffice.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * office程序中当前打开文档的操作
 */
public interface OfficeService extends IInterface {

	String DESCRIPTOR = "cn.norvavio.moffice.service.OfficeService";

	/** 在光标处插入文字 */
	boolean insertText(String text) throws RemoteException;

	/** 在光标处插入图片 */
	boolean insertImage(String imagePath) throws RemoteException;

	/** 另存为：路径、格式(如PDF)、打开密码、修改密码 */
	boolean saveAs(String path, String format, String openPassword, String writePassword) throws RemoteException;

	/** 保存 */
	boolean save() throws RemoteException;

	/** 关闭文档 */
	boolean close() throws RemoteException;

	public static abstract class Stub {
		public static OfficeService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof OfficeService) {
				return (OfficeService) local;
			}
			return null;
		}
	}
}
