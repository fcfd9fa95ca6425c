/*
 * Stores and loads files under <external storage>/com/rentedex/android/<module>/, with dots in the
 * module name turned into directory separators. Writers and readers given the same module and file
 * name therefore meet at the same path. PropertyList data is written either in its stream form
 * (saveToSDFile, read by readToSDFile) or as UTF-8 XML (saveFileToSD_XML, read by
 * readToSdFile_Xml), and saveStringToFile writes plain text. Writers create the directory and
 * return the full path, or null on an IOException. Readers return null when the file is missing or
 * reading fails.
 */
package com.rentedex.mobile.android.common.utils;

import android.os.Environment;
import android.util.Log;

import com.rentedex.oainterface.common.PropertyList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 *  这里定义了一个通用的方式来处理文件的读取和写入过程
 *  文件按指定的modulename保存在对应的文件夹中 读取时按同样的规则定位
 */
public class SaveFileToSDCard {

	/**
	 * Used only as the log tag for read and write errors.
	 */
	private static String errorCode = "errorCode";
	
	public static boolean checkFileExists(String aPath){
		File file = new File(aPath);
		return file.exists();
	}
	
	/**
	 * For example, module "a.b" with file "x.dat" writes .../com/rentedex/android/a/b/x.dat and
	 * returns that full path.
	 */
	public static String saveToSDFile( String aModuleName,String aFileName,PropertyList aProperty){
		 String separaSt = File.separator;
		 aModuleName = aModuleName.replace(".", separaSt);
		 String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;
		 
		 File dirpath = new File(fDirStr);
		 dirpath.mkdirs();
		 
		 Log.i("CommonService", fDirStr);
		 File writefile = new File(dirpath,aFileName);
		 try {
	
			 FileOutputStream outputStream = new FileOutputStream(writefile); 
			    try {
					aProperty.saveToStream(outputStream);
			    } finally {
					// The stream is closed even if saveToStream throws; the exception then reaches
					// the catch and the method returns null.
					outputStream.close();
			   }
		} catch (IOException e) {
			Log.d(errorCode, "save file  error " + e);
			return null;
		}
		return fDirStr + aFileName;
	}

	//保存到SD卡中成为xml文档格式
	public static String saveFileToSD_XML( String aModuleName,String aFileName,PropertyList aProperty){
		 String separaSt = File.separator;
		 aModuleName = aModuleName.replace(".", separaSt);
		 String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;
		 
		 File dirpath = new File(fDirStr);
		 dirpath.mkdirs();
		 
		 File writefile = new File(dirpath,aFileName);
		 try {
	
			 FileOutputStream outputStream = new FileOutputStream(writefile);
			 OutputStreamWriter osw = new OutputStreamWriter(outputStream,"UTF8"); 
			    try {
					aProperty.saveXMLToStream(osw);
			    } finally {
			    	// Closing the writer first flushes its buffered characters into the file
			    	// stream. Closing the raw stream first would lose them.
			    	osw.close();
					outputStream.close();
			   }
		} catch (IOException e) {
			Log.d(errorCode, "save file  error " + e);
			return null;
		}
		return fDirStr + aFileName;
	}
	
	public static String saveStringToFile(String aModuleName,String aFileName,String s){
		 String separaSt = File.separator;
		 aModuleName = aModuleName.replace(".", separaSt);
		 String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;
		 
		 File dirpath = new File(fDirStr);
		 dirpath.mkdirs();
		 
		 File writefile = new File(dirpath,aFileName);
		 try {
			 FileOutputStream outputStream = new FileOutputStream(writefile);
			 // Without an explicit charset this writer uses the platform default encoding, unlike
			 // the UTF-8 writer in saveFileToSD_XML.
			 OutputStreamWriter osw = new OutputStreamWriter(outputStream); 
			    try {
			    	osw.write(s);
			    } finally {
			    	osw.close();
					outputStream.close();
			   }
		} catch (IOException e) {
			Log.d(errorCode, "save file  error " + e);
			return null;
		}
		return fDirStr + aFileName;
		
	}
	
	//从SD卡文件中读取数据 这里读取的是XML格式
	public static PropertyList readToSdFile_Xml( String aModuleName,String aFileName){
		PropertyList p = new PropertyList("data", -1);
		 	String separaSt = File.separator;
		 	aModuleName = aModuleName.replace(".", separaSt);
			String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;
			File dirpath = new File(fDirStr+aFileName);
			
			// Reading never creates the directory. A missing file returns null without opening a
			// stream, and any exception from opening or parsing is logged and also ends in null.
			if (dirpath.exists()) {
				try {
					FileInputStream inputStream = new FileInputStream(dirpath);
					try {
						p.paseFromXML(inputStream, null);
					} finally {
						inputStream.close();
					}
					return p;
				} catch (Exception e) {
					Log.d(errorCode, "read file  error " + e);
				}
			}
			return null;
			
		}

	//从SD卡文件中读取数据 这里读取的是二进制格式
	public static PropertyList readToSDFile( String aModuleName,String aFileName){
		PropertyList p = new PropertyList("", 1);
		 	String separaSt = File.separator;
		 	aModuleName = aModuleName.replace(".", separaSt);
			String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;
			File dirpath = new File(fDirStr+aFileName);
			if (dirpath.exists()) {
				try {
					FileInputStream inputStream = new FileInputStream(dirpath);
					try {
						// Pairs with saveToSDFile. Only IOException is caught here, so other
						// runtime exceptions from loadFromStream reach the caller.
						p.loadFromStream(inputStream);
					} finally {
						inputStream.close();
					}
					return p;
				} catch (IOException e) {
					Log.d(errorCode, "read file  error " + e);
				}
			}
			return null;
			
		}
	
	public static boolean deleteFile( String aModuleName,String aFileName){
		boolean result = false;
		
		 String separaSt = File.separator;
		 aModuleName = aModuleName.replace(".", separaSt);
		 String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;
		 File dirpath = new File(fDirStr+aFileName);
		 
		 // isFile is false for a missing path or a directory, so both return false without
		 // deleting anything.
		 if (dirpath.isFile()) {
		   result = dirpath.delete();
		 }

		return result;
		
	}
	
	/**
	 * Returns the same directory, with trailing separator, that the other methods use, but does
	 * not create it.
	 */
	public static String getFilePath(String aModuleName){
		 String separaSt = File.separator;
		 aModuleName = aModuleName.replace(".", separaSt);
		 String fDirStr =Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt ;
		 return fDirStr;
	}
	
	
	/**
	 * Deletes a directory's contents depth-first and then the entry itself. The results of delete
	 * are ignored, so the caller cannot tell whether anything remained.
	 */
	public static void deleteFile(File f){
		if(f.exists()){
			if(f.isFile()){
				f.delete();
			}else if(f.isDirectory()){
				File[] listFile = f.listFiles();
				for (int j=0,k=listFile.length;j<k;j++) {
					deleteFile(listFile[j]);
				}
			}
			f.delete();
		}
	}
}
