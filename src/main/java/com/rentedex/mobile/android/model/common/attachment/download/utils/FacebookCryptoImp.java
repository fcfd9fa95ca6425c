/*
 * Encrypts and decrypts strings and files with the imported Crypto library. Each of the four
 * interface methods builds a new Crypto, keyed from the context's shared preferences, and the same
 * fixed Entity, so output decrypts only under that key and entity. String ciphertext travels as
 * uppercase hex through parseByteToHexStr and parseHexStrToByte, and files stream through cipher
 * streams with IOUtility.copy. Failures are logged, not thrown.
 */
package com.rentedex.mobile.android.model.common.attachment.download.utils;

import android.content.Context;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.io.IOUtility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 
 * @ClassName: FacebookCryptoImp 
 * @Description: 
 * Facebook  加解密实现类
 */
public class FacebookCryptoImp implements ICryptoInterface {


	public FacebookCryptoImp(){
	}
	
	/**
	 * Null or empty input comes back unchanged. Otherwise the text's bytes in the platform default
	 * charset are encrypted and returned as hex. Null comes back when the native library is
	 * unavailable or when an I/O, initialization or key chain exception is caught.
	 */
	@Override
	public String encryption(String pianText,Context context) {
		
		//1. 如果明文为空直接return
		try { 
			//2.获得加密对象
			if(pianText!=null && !"".equals(pianText)){
				
				Crypto crypto = getCrypto(context);
				
				if (crypto.isAvailable()) { 
					
					//3.创建实体
					Entity entity = getEntity();	
					
					//4.获得加密明文		
					byte[] plainBytes = pianText.getBytes();
					
					//5.加密产生密文（字节数组）
					byte[] cryptoByte = crypto.encrypt(plainBytes, entity);
					
					//6.将字节数组转为16进制，并返回
					pianText = parseByteToHexStr(cryptoByte);
				} else {
					return null;
				}
			}
			
		} catch (IOException e) {
			CMPLog.i("tag", e.toString());
			return null;
		} catch (CryptoInitializationException e) {
			CMPLog.i("tag", e.toString());
			return null;
		} catch (KeyChainException e) {
			CMPLog.i("tag", e.toString());
			return null;
		} 
		
        return pianText;
	}

	/**
	 * Reverses encryption(String, Context): the hex becomes bytes, the bytes are decrypted, and
	 * IOUtility.toString turns them back into a string. Unavailable crypto or a caught exception
	 * returns the input hex unchanged rather than null. A non-hex character raises
	 * NumberFormatException, which is not among the caught types.
	 */
	@Override
	public String decryption(String pianText, Context context) {
		
		//1. 如果密文为空直接return
		try { 
			//2.获得加密对象
			if(pianText!=null && !"".equals(pianText)){
				
				Crypto crypto = getCrypto(context);
				
				if (crypto.isAvailable()) { 
					
					//3.创建实体
					Entity entity = getEntity();	
					
					//4.将16进制解析成byte数组
					byte[] cipherBytes = parseHexStrToByte(pianText); 
					
					//5.通过解密数组得到源数组
					byte[] decryptedBytes = crypto.decrypt(cipherBytes, entity);
						
					//6.转码字符串返回给客户端
					pianText = IOUtility.toString(decryptedBytes);
				}
			}
			
		} catch (IOException e) {
			CMPLog.i("tag", e.toString());
		} catch (CryptoInitializationException e) {
			CMPLog.i("tag", e.toString());
		} catch (KeyChainException e) {
			CMPLog.i("tag", e.toString());
		}
        return pianText;
	}

	/**
	 * Returns true only when copying and closing finish without an exception. A missing orgPath or
	 * unavailable crypto returns false before toPath is opened.
	 */
	@Override
	public boolean encryption(String orgPath, String toPath,Context context) {
		
    	//1. 建立文件输出cipher后的输出流,并获取到输出
		boolean result = false;
		try { 
			
			Crypto crypto = getCrypto(context);

			if (crypto.isAvailable()) { 
				
				Entity entity = getEntity();
				
		    	File f = new File(toPath);
		    	
		        File oldfile = new File(orgPath);
		        
		        if(oldfile.exists())
		        {
			    	//2. 建立通道
			    	OutputStream fileStream = new BufferedOutputStream(new FileOutputStream(f));
			    	// Starts as the plain file stream so the finally block can still close the
			    	// file if getCipherOutputStream throws before replacing it.
			    	OutputStream outputStream = fileStream;
			        InputStream inStream = null;
			        try {
				    	//3. 创建加密通道
				        outputStream = crypto.getCipherOutputStream(fileStream, entity);
				        
				        //4. 建立输入對象
				        inStream = new FileInputStream(orgPath);
				        
						//5. 复制文件
						IOUtility.copy(inStream, outputStream);
			        } finally {
			        	try {
			        		if (inStream != null) {
			        			inStream.close();
			        		}
			        	} finally {
					        //6. 關閉,提交密文到toPath
					        outputStream.close();
			        	}
			        }
			    	result = true;
		        }
			}
			
		} catch (IOException e) {
			CMPLog.i("tag", e.toString());
		} catch (CryptoInitializationException e) {
			CMPLog.i("tag", e.toString());
		} catch (KeyChainException e) {
			CMPLog.i("tag", e.toString());
		} 

        return result;
	}

	/**
	 * inFile must be an existing regular file. Both streams close before result turns true, so an
	 * exception while copying or closing leaves it false. The finally block then closes what it
	 * can, logs any close errors and deletes outFile, so no partial output remains.
	 */
	@Override
	public boolean decryption(String inFile, String outFile, Context context) {
		
		//1. 检查输入文件,并获取到输出
		boolean result = false;
		
		try { 
			
	    	File inf = new File(inFile);
	    	
	    	if(inf.exists()&&inf.isFile()){
				Crypto crypto = getCrypto(context);

				if (crypto.isAvailable()) { 
					
					Entity entity = getEntity();
					
			    	File f = new File(outFile);
			    	
			    	//2. 建立解密输出流
			        OutputStream outs = new BufferedOutputStream(new FileOutputStream(f));
			        
					FileInputStream fileStream = null;
					try {
						fileStream = new FileInputStream(inFile);
				        
				        //3. 获取解密通道输入流
						InputStream inputStream = crypto.getCipherInputStream(fileStream, entity);
				        
						//4. 复制文件
				        IOUtility.copy(inputStream, outs);
				        
				        //5. 关闭通道，刷新
				        inputStream.close();
				        outs.close();
				        result = true;
					} finally {
						if (!result) {
							try {
								if (fileStream != null) {
									fileStream.close();
								}
							} catch (IOException e) {
								CMPLog.i("tag", e.toString());
							}
							try {
								outs.close();
							} catch (IOException e) {
								CMPLog.i("tag", e.toString());
							}
							f.delete();
						}
					}
				}
	    	}
		        
		} catch (IOException e) {
			CMPLog.i("tag", e.toString());
		} catch (CryptoInitializationException e) {
			CMPLog.i("tag", e.toString());
		} catch (KeyChainException e) {
			CMPLog.i("tag", e.toString());
		}
        return result;
	}


	//-------------------------------------以下是封装的方法-------------------------------------------------------------------------------



	//将byte【】转化为16进制string字符串方法
	public static String parseByteToHexStr(byte buf[]) {
		// Each byte becomes two uppercase hex digits, so the output is twice the input length;
		// 1024 is only an initial capacity.
		StringBuffer stb = new StringBuffer(1024);
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF drops sign extension: byte -1 becomes 255, giving "ff". Byte 10
			// gives "a", which is padded below to "0a" and then upper-cased to "0A".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			stb.append(hex.toUpperCase(Locale.ENGLISH));
		}
		return stb.toString();
	}

	//将16进制string转化为byte【】字符串方法
	public static byte[] parseHexStrToByte(String hexStr) {
		byte[] result = null;  
		if (hexStr.length() < 1)  
			return null;  
		// The length is floored, so an odd-length string drops its last character. Each pair is
		// read as high then low nibble: "FF" gives 15*16+15 = 255, stored as byte -1.
		result = new byte[hexStr.length() / 2];  
		for (int i = 0; i < hexStr.length() / 2; i++) {  
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);  
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);  
			result[i] = (byte) (high * 16 + low);  
		} 
		return result;
	}


	//私有化方法
	private static Crypto getCrypto(Context context){
		
		// 根据SharedPreferences构建的keychain构建加解密对象crypto
		Crypto crypto = new Crypto(new SharedPrefsBackedKeyChain(context), new SystemNativeCryptoLibrary());
		
		// The key chain keeps its key in the context's shared preferences, so calls reuse one key
		// even though a new Crypto is built each time.
		return crypto;
	}
	
	/**
	 * Encryption and decryption must use the same entity name; ciphertext made under another name
	 * does not decrypt here.
	 */
	private static Entity getEntity(){
		
		// 创建实体,通过实体实现加密和解密
        Entity entity = new Entity("test");
        
        return entity;
	}
}
