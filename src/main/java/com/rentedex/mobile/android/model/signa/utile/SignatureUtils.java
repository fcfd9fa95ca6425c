/*
 * Converts between signature packages and bitmaps. A package is base64 text of UTF-8 key=value
 * lines: UserList holds comma-separated user names, each user name maps to a base64 PNG, and
 * AllPosition and per-user Position hold x,width,y,height. getPicInfoForDocument decodes a package
 * and stacks every user's image into one PNG. creatDisplayBitmap and creatValueString place a
 * newly drawn image file below the stored area. creatValueString then rebuilds the package through
 * writeDataToStr. Several helpers recycle the bitmaps passed to them, so callers must not use
 * those bitmaps afterwards.
 */
package com.rentedex.mobile.android.model.signa.utile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.base64.BASE64Decoder;
import com.rentedex.m1.base.base64.BASE64Encoder;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SingnatureControl;
import com.rentedex.mobile.android.model.common.imageutile.ImageUtile;
import com.rentedex.mobile.android.model.common.imageutile.ThumbnailUtils;
import com.rentedex.mobile.android.model.signa.entity.SignatureData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 签批工具集
 *
 */
public class SignatureUtils {
	/**
	 * Shared by the static methods, while getBitmapBySourceData creates its own decoder.
	 */
	private static final BASE64Decoder d = new BASE64Decoder();
	private static final BASE64Encoder e = new BASE64Encoder();

	private static final String TAG="signature";

	/**
	 * Holds the same key as C_sSignKey_UserList. Readers use this constant and writeDataToStr uses
	 * the other.
	 */
	private static final String C_sSignatureKey_UserList = "UserList";
	
	private static final String C_sSignatureKey_CommaSep = ",";

	private static final String C_sSignKey_Modified = "Modified";

	private static final String C_sSignKey_AllPosition = "AllPosition";

	private static final String C_sSignKey_Position = "Position";

	private static final String C_sSignKey_Version = "Version";

	private static final String C_sSignKey_UserCount = "UserCount";

	private static final String C_sSignKey_UserList = "UserList";

	private static final String C_sSignKey_HasCASign = "HasCASign";
	/**
	 * 读取签名的签章数据，并返回合成后的图片数据
	 * @param sourceData     签章源数据
	 * @return    图片数据
	 * @throws IOException 
	 */
	public static SignatureData getPicInfoForDocument(String sourceData) throws IOException {
		// Returns an empty SignatureData when there is no package or it fails to decode, but null
		// when the package has no UserList. Callers must handle both cases.
		SignatureData signData = new SignatureData();
		CMPLog.i(TAG,"parse signture start...");
		Properties p = getPicData(sourceData);
		if(p == null){
			//没有找到指定数据，则直接返回签章
			return signData;
		}
		String userStr = p.getProperty(C_sSignatureKey_UserList);
		if(userStr == null){
			//没有用户列表，则返回null
			return null;
		}
		// split drops trailing empty strings, so a stored list such as a,b, yields two users.
		String[] userArray = userStr.split(C_sSignatureKey_CommaSep);
		String[] result = new String[userArray.length];
		int count = 0;
		for(String userId : userArray){
			// A user with no image entry gives null, which the drawing loop skips.
			String singStr = p.getProperty(userId);
			result[count++] = singStr;
		}
		InputStream in = null;
		Canvas c = null;
		int len = result.length;
		// len is 0 only when UserList holds nothing but commas.
		if (result == null || len == 0) {
			return signData;
		}
		Bitmap base = null;
		// With several users, the canvas takes width from field 1 and height from field 3 of
		// AllPosition. For 0,300,0,120, that is 300x120. With fewer than four fields or unparsable
		// numbers, the canvas stays 10x10.
		if (len > 1) {
			String allposion = p.get(C_sSignKey_AllPosition).toString();
			String alls[] = allposion.split(",");
			int w = 10, h = 10;
			if (alls.length >= 4) {
				try {
					w = Integer.valueOf(alls[1]);
					h = Integer.valueOf(alls[3]);
				} catch (Exception e) {
				}
			}
			base = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			c = new Canvas(base);
		}

		for (int i = 0; i < len; i++) {
			String tmpStr = result[i];
			if (tmpStr == null || tmpStr.equals("")) {
				continue;
			}
			in = new ByteArrayInputStream(d.decodeBuffer(tmpStr));
			Bitmap b = BitmapFactory.decodeStream(new BufferedInputStream(in));

			// Background erasure runs only on API 19 and higher, so older devices keep white
			// backgrounds.
			if (Build.VERSION.SDK_INT >= 19)
				b = eraseBG(b);
			// A single user's bitmap is used as is. Otherwise every image is drawn at the origin
			// in list order, so later users appear on top.
			if (len == 1) {
				base = b;
			} else {
				c.drawBitmap(b, 0, 0, null);
				c.save(Canvas.ALL_SAVE_FLAG);
				b.recycle();
			}
		}
		String dataResult;
		
		if(base!=null){
			OutputStream out = null;
			try {
				out = new ByteArrayOutputStream();
				// The image is encoded as PNG, which is lossless, so 100 does not change it. A
				// copy is also written as signtest.png in the application folder.
				base.compress(Bitmap.CompressFormat.PNG, 100, out);
				ImageUtile.saveBitmapToFlie(base, "signtest.png", FilePathUtils.getApplicationFolder().getAbsolutePath());
				byte[] bz = ((ByteArrayOutputStream) out).toByteArray();
				dataResult = e.encode(bz);
				signData.setType(2);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						CMPLog.e(TAG, "Close FileOutputStream occur error after parse signature data.");
					}
				}
				// base is recycled in the finally block, after its data has been encoded or an
				// error has occurred.
				base.recycle();
			}
			signData.setPicData(dataResult);
		}
		
		return signData;
	}
	  
	
	  @SuppressLint("NewApi")
	  private static Bitmap eraseBG(Bitmap src) {
		  int w = src.getWidth();
		  int h = src.getHeight();
		  Bitmap b = src.copy(Bitmap.Config.ARGB_8888, true);
		  b.setHasAlpha(true);
		 
		  int[] pixels = new int[w*h];
		  src.getPixels(pixels, 0, w, 0, 0, w, h);
		 
		  // 白色及近白色背景置为透明
		  for (int i=0; i<w*h; i++) {
		   // Only the exact values 0xffffffff and 0xfffefefe become 0, which is fully transparent.
		   // Any other light pixel is kept.
		   if (pixels[i]==0xffffffff || pixels[i]==0xfffefefe) pixels[i]=0;
		  }
		 
		  b.setPixels(pixels, 0, w, 0, 0, w, h);
		  return b;
	  }
	  
	  /**
	   *  内部获取签名的properties
	   * @param sourceData
	   * @return
	   */
	private static Properties getPicData(String sourceData){
		Properties properties = null;
		if(sourceData != null && !sourceData.equals("")){
	 		try {
 				properties = parseSignatureData(d.decodeBuffer(sourceData), "utf-8");	
			} catch (IOException e1) {
				CMPLog.e(TAG,"load signature's source data error!Reason:" + e1.getMessage());
			}
 		}
		return properties;
	}
	/**
	 * 获取properties
	 * @param orgSourceData
	 * @return
	 */
	public static Properties getProperties(String orgSourceData){
		// Returns null only for null or empty input. If decoding throws, the assignment below
		// never happens, so the empty Properties created here is returned.
		Properties properties = null;
		if(orgSourceData != null && !orgSourceData.equals("")){
			properties = new Properties();
	 		try {
 				properties = parseSignatureData(d.decodeBuffer(orgSourceData), "utf-8");	
			} catch (IOException e1) {
				CMPLog.e(TAG,"load signature's source data error!Reason:" + e1.getMessage());
			}
 		}
		return properties;
	}
	
	/**
	 * 生成展示用数据
	 * @param name 新增的userName
	 * @param bitPath 新的bitmap地址
	 * @param origData 原来的数据
	 * @return
	 */
	//根据新增的信息，以及原始数据，生成显示数据
	public static String creatDisplayBitmap(String name ,String bitPath,Properties origData,int weith,int hight,boolean isDoc){
		// Builds a display image only and writes nothing back into the package. hight and isDoc
		// are not read.
		String dataResult = null;
		if(name == null || bitPath == null){
			return dataResult;
		}
		Bitmap tOrgBitmapt = null;
		int tttw = 0;   //本身合成图的宽度
		int ttth = 0;   //本身合成图的高度
		if(origData != null){
			try {
					String userStr = origData.getProperty(C_sSignatureKey_UserList);
					if(userStr == null){
						return null;
					}
					String allposion = origData.getProperty(C_sSignKey_AllPosition);
					String alls[] = allposion.split(",");
					// AllPosition is written as 0,w,0,h, with a trailing comma, which splits into
					// exactly four fields.
					if (alls.length == 4) {
						try {
							tttw = Integer.valueOf(alls[1]);
							ttth = Integer.valueOf(alls[3]);
							tOrgBitmapt = Bitmap.createBitmap(tttw, ttth, Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(tOrgBitmapt);
							c.drawBitmap(tOrgBitmapt, 0,ttth, null);
						} catch (Exception e) {
							return null;
						}
					}
					// Every user's stored image is drawn at the origin of the canvas of stored
					// size. Any exception is logged, and processing continues with whatever was
					// built.
					Canvas c = new Canvas(tOrgBitmapt);
					String[] userArray = userStr.split(C_sSignatureKey_CommaSep);
					int len = userArray.length;
					for(int i=0;i<len;i++){
						String result = origData.getProperty(userArray[i]);
						Bitmap origBitmap = getBitmapBySourceData(result);
						c.drawBitmap(origBitmap, 0,0, null);
						origBitmap.recycle();
					}
					CMPLog.i("bbb",origData.getProperty(C_sSignKey_AllPosition));
			  } catch (Exception e) {
					CMPLog.e("error","get origdata  error.");
			}
		}
		// The literal path clean returns null after the stored image has been rebuilt.
		if(bitPath.equals("clean")){
			return null;
		}
		Bitmap handlerBitmap = BitmapFactory.decodeFile(bitPath);
		// The target width is the larger of the caller's width and the stored width.
		if(tttw > weith){
			weith = tttw;
		}
		
		float tw = handlerBitmap.getWidth(); //签批图片的宽
		float th = handlerBitmap.getHeight();//签批图片的高
		
			  // A drawing wider than the target is shrunk while keeping its aspect ratio. For tw
			  // 1200 and width 600, a is 2, so a 400-pixel height becomes 200.
			  float a =  tw/weith;
			  if(a>1){
			    int tth =(int) Math.ceil(th/a);
			    handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, weith, tth);
			   
			}
			// The canvas height is the scaled height plus the stored height, and the drawing
			// starts at y = ttth. With ttth 300 and a scaled height of 200, the canvas is 500 tall
			// and the drawing fills rows 300 to 499.
			Bitmap handlerBitmapt = Bitmap.createBitmap(weith, handlerBitmap.getHeight()+ttth, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(handlerBitmapt);
			c.drawBitmap(handlerBitmap, 0,ttth, null);
			handlerBitmap.recycle();
			handlerBitmap = handlerBitmapt;
		

		
		if(handlerBitmap == null){
			return null;
		}
		Bitmap base = null;
		if(tOrgBitmapt == null){
			base = handlerBitmap;
		}else{
			// The stored image fills the top rows and the new drawing lies below it.
			// synthesisBitmapOver recycles both inputs.
			base = synthesisBitmapOver(tOrgBitmapt,handlerBitmap);
		}
		CMPLog.i("width    "+base.getWidth()+"      height    "+ base.getHeight());
		dataResult = base64Bitmap(base);
		return dataResult;
		
	}
	
	/**
	 * 生成writeval值
	 * @param name 新增的userName
	 * @param bitPath 新的bitmap地址
	 * @param origData 原来的数据
	 * @return
	 */
	//根据新增的信息，以及原始数据，生成签批数据字符串
	public static String creatValueString(String name ,String bitPath,Properties origData,int weith,int hight,boolean isDoc,boolean hasSign,SingnatureControl.IntHight bitMapHight){
		// Only this user's own earlier image is looked up, as result. The other users stay in the
		// package unchanged.
		String dataResult = null;
		if(name == null || bitPath == null){
			return dataResult;
		}
		String result = null;
		if(origData != null){
			try {
					String userStr = origData.getProperty(C_sSignatureKey_UserList);
					if(userStr == null){
						return null;
					}
					
					String[] userArray = userStr.split(C_sSignatureKey_CommaSep);
					int len = userArray.length;
					for(int i=0;i<len;i++){
						if(name.equals(userArray[i])){
							result = origData.getProperty(userArray[i]);
						}
						CMPLog.i("bbb",origData.getProperty(userArray[i]+C_sSignKey_Position));
					}
 					CMPLog.i("bbb",origData.getProperty(C_sSignKey_AllPosition));
			  } catch (Exception e) {
					CMPLog.e("error","get origdata  error.");
			}
		}
		Bitmap handlerBitmap = null;
		int weithnew = weith;
		
		int tttw = 0;   //合并后的拼图的宽度
		int ttth = 0;   //合并后的拼图的高度
		float tw = 0;   //签批图片的宽度
		float th = 0;   //签批图片的高度
		// With the path clean, handlerBitmap stays null and the method returns null.
		if(!bitPath.equals("clean")){
			if(origData != null){
 				String allPosition = origData.getProperty(C_sSignKey_AllPosition);
				String[] positions = allPosition.split(C_sSignatureKey_CommaSep);
				if (positions.length == 4) {
					try {
						// The new drawing is placed below the combined height of all stored images
						// and widened to their combined width. Without origData, both stay 0.
						tttw = Integer.valueOf(positions[1]);
						ttth = Integer.valueOf(positions[3]);
					} catch (Exception e) {
					}
				}
			}
			handlerBitmap = BitmapFactory.decodeFile(bitPath);

			tw = handlerBitmap.getWidth();  // 签批图片srouce的宽度
			th = handlerBitmap.getHeight();	//签批图片srouce的高度

			if(tttw > weith){
				/**
				 * 原图合并后的宽度大于图片宽度
				 */ 
				weithnew = tttw;
			}

			// The shrink rule is the same as in creatDisplayBitmap, applied against weithnew.
			float a =  tw/weithnew;
			/**
			 * srouce图的宽大于可用的宽度，压缩
			 */
			if(a>1){
			    int tth =(int) Math.ceil(th/a);
			    handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, weithnew, tth);
			}

			Bitmap handlerBitmapt = Bitmap.createBitmap(weithnew, handlerBitmap.getHeight()+ttth, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(handlerBitmapt);
			c.drawBitmap(handlerBitmap, 0,ttth, null);
			handlerBitmap.recycle();
			handlerBitmap = handlerBitmapt;
		}
		
		if(handlerBitmap == null){
			return null;
		}
		Bitmap base = null;
		if(result == null){
			base = handlerBitmap;
		}else{
			Bitmap origBitmap = getBitmapBySourceData(result);
			// This user's earlier image stays at the top and the new drawing sits below it in the
			// same image.
			base = synthesisBitmapOver(origBitmap,handlerBitmap);
		}
		// The final height is handed back through the caller's IntHight object.
		bitMapHight.hight = base.getHeight();
		return writeDataToStr(origData,base,name,hasSign);
	}
	
	/**
	 * 数据转换
	 * @param p 原始数据
	 * @param newData 新的数据
	 * @param name 用户名称
	 * @param hassign 是否有CA签名
	 * @return
	 */
	private static String writeDataToStr(Properties p,Bitmap newData,String name,boolean hassign){
		// Copies only non-empty entries from the old package and then overwrites this user's keys.
		Map<String,String> keyMap = new HashMap<String,String>();
		int bitmapWidth = newData.getWidth();
		int bitmapHeight = newData.getHeight();
		
		try{
			if(p != null){
				Set<Map.Entry<Object, Object>> entrySet = p.entrySet();
				if(entrySet != null){
					for(Map.Entry<Object, Object> entry : entrySet){
						String key = entry.getKey().toString();
						String value = entry.getValue().toString();
						if(value != null && !"".equals(value)){
							keyMap.put(key, value);
						}
					}
				}
				//判断原始数据中是否含有本次新签名的用户数据
				String userList = keyMap.get(C_sSignKey_UserList);
				String us[] = null;
				if(userList != null){
					us = userList.split(C_sSignatureKey_CommaSep);
				}
				boolean containsUser = false;
				if(us != null){
					for(String itemn : us){
						if(name.equals(itemn)){
							containsUser = true;
						}
					}
				}
				//如果本次新增签名的用户在原始资源中不存在,则需要向资源和合并数据中添加新增用户的签名
				if(!containsUser){
					if(userList != null && !"".equals(userList)){
						int userConunt = userList.split(C_sSignatureKey_CommaSep).length;
						String value = (userConunt +1)+ "";
						keyMap.put(C_sSignKey_UserCount, value);
					}
					keyMap.put(C_sSignKey_UserList, userList + name + ",");
				}
			}else{
				// A missing package starts fresh with one user. An exception uses the same
				// defaults but keeps any entries already copied.
				keyMap.put(C_sSignKey_Version, "6.0.0.96");
				keyMap.put(C_sSignKey_UserList, name + ",");
				keyMap.put(C_sSignKey_UserCount, "1");
			}
		}catch (Exception e) {
			keyMap.put(C_sSignKey_Version, "6.0.0.96");
			keyMap.put(C_sSignKey_UserList, name + ",");
			keyMap.put(C_sSignKey_UserCount, "1");
			CMPLog.i("tag","resolve sign error.");
		}

		//单个签批position数据：位置为0，宽为图片宽度，0，高为图片高度
		if(keyMap.containsKey(name + C_sSignKey_Position)){
			// Both branches write the same value: position 0 and this user's full image size.
			keyMap.put(name + C_sSignKey_Position, "0,"+bitmapWidth+",0," + bitmapHeight + ",");
		}else{
			keyMap.put(name + C_sSignKey_Position, "0,"+bitmapWidth+",0," + bitmapHeight + ",");
		}
		//allPosition数据：取原有数据与新图片中较大的宽和高
		if(keyMap.containsKey(C_sSignKey_AllPosition)){
			// Takes the larger of the stored and new sizes for each dimension. For 0,300,0,120 and
			// a 250x400 image, the result is 0,300,0,400.
			String allPosition = keyMap.get(C_sSignKey_AllPosition);
			String[] alls = allPosition.split(C_sSignatureKey_CommaSep);
			int allW = Integer.valueOf(alls[1]);
			int allH = Integer.valueOf(alls[3]);
			if(bitmapHeight > allH)allH = bitmapHeight;
			if(bitmapWidth > allW)allW = bitmapWidth;
			keyMap.put(C_sSignKey_AllPosition, alls[0] + C_sSignatureKey_CommaSep + allW + C_sSignatureKey_CommaSep + alls[2] + C_sSignatureKey_CommaSep + allH + C_sSignatureKey_CommaSep );
		}else{
			keyMap.put(C_sSignKey_AllPosition, "0,"+bitmapWidth+",0," + bitmapHeight + ",");
		}
		// 将合成后的图形编码为签章数据
		String synResult = base64Bitmap(newData);
		//设置指定userid的签章，并保存源数据以便后续合并使用
		keyMap.put(name, synResult);
		//设置指定userid的HasCASign数据
		if(hassign){
			keyMap.put(name + C_sSignKey_HasCASign, "1");
		}else{
			keyMap.put(name + C_sSignKey_HasCASign, "0");
		}
		//设置指定userid的Modified数据
		keyMap.put(name + C_sSignKey_Modified, "-1");
		
		StringBuffer stb = new StringBuffer(3000);
		// HashMap order is not fixed, so the lines come out in no set order, and
		// parseSignatureData does not depend on order.
		for (String key : keyMap.keySet()) {
			stb.append(key).append("=").append(keyMap.get(key)).append("\n");
		}
		String ss = stb.toString();
		byte[] sss = null;
		try {
			sss = ss.getBytes("utf8");
		} catch (UnsupportedEncodingException e1) {
			CMPLog.i("tag","error" + e1.toString());
		}
		String result = e.encode(sss);
		String encodingValue = result;
		// Line breaks inserted by the encoder are removed so the package is a single string.
		encodingValue = encodingValue.replace("\n", "");
		return encodingValue;
	}
	
	private static Bitmap synthesisBitmapOver(Bitmap first,Bitmap sec){
		// The result takes the larger width and height of the two. Both inputs are drawn at the
		// origin, sec on top, and both are recycled.
		int height = Math.max(first.getHeight(), sec.getHeight());
		int width = Math.max(first.getWidth(), sec.getWidth());
		Bitmap base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(base);
		c.drawBitmap(first, 0, 0, null);
		c.drawBitmap(sec, 0, 0, null);
		c.save(Canvas.ALL_SAVE_FLAG);
		first.recycle();
		sec.recycle();
		return base;
	}
	
	private static Bitmap synthesisBitmapFollow(Bitmap first,Bitmap sec,int startx){
		// Draws directly onto first, which must be mutable, with sec offset vertically by startx.
		// sec is recycled.
		Canvas c = new Canvas(first);
		c.drawBitmap(sec, 0, startx, null);
		c.save(Canvas.ALL_SAVE_FLAG);
		sec.recycle();
		return first;
	}
	
	/**
	 * 将Bitmap转换为base64编码数据
	 * @param bitmap
	 * @return
	 */
	private static String base64Bitmap(Bitmap bitmap){
		String dataResult= null;
		OutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] bz = ((ByteArrayOutputStream) out).toByteArray();
			dataResult = e.encode(bz);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					CMPLog.e(TAG, "Close FileOutputStream occur error after parse signature data.");
				}
			}
			// The bitmap is recycled even though the caller passed it in.
			bitmap.recycle();
		}
		String encodingValue = dataResult;
		encodingValue = encodingValue.replace("\n", "");
		return encodingValue;
	}
	/**
	 * 将base64数据转换成bitmap
	 * @param data
	 * @return
	 */
	   public static Bitmap getBitmapBySourceData(String data){
		    BASE64Decoder d = new BASE64Decoder();
			InputStream in = null;
			try {
				in = new ByteArrayInputStream(d.decodeBuffer(data));
			} catch (IOException e) {
				// Returns null when base64 decoding fails. decodeStream also returns null for data
				// that is not an image.
				return null;
			}
			return BitmapFactory.decodeStream(in);
	}
	/**
	 * 解析签章数据，生成签章对象
	 * @param signatureData
	 * @param charset
	 * @throws IOException
	 */
	private static Properties parseSignatureData(byte[] signatureData, String charset) throws IOException{
		// Lines are read by hand rather than through Properties.load, so no escapes are processed.
		// Each line splits at its first '=', which keeps base64 '=' padding inside the value.
		// Lines without '=' are skipped, and a repeated key keeps its last value.
		Properties p=new Properties();
		if(signatureData==null||signatureData.length<=0){
			return p;
		}
		InputStream in=new ByteArrayInputStream(signatureData);
		InputStreamReader aIn=new InputStreamReader(in, charset);  
        BufferedReader reader = new BufferedReader(aIn);
    	String tmp;
    	while((tmp=reader.readLine())!=null){
    		int eIndex=tmp.indexOf("=");
    		if(eIndex < 0){
    			continue;
    		}
    		String key = tmp.substring(0, eIndex);
    		String value = tmp.substring(eIndex+1);
     		p.setProperty(key, value);
		}
		return p;
	}
	
}
