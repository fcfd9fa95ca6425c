/*
 * Reads and writes signature data kept as a base64-encoded block of key=value lines. UserList
 * holds comma-terminated user names, and each name key holds that user's base64 PNG image.
 * AllPosition holds "x,width,y,height," for the whole area, and per-user keys are the name plus a
 * suffix. getPicInfoForDocument and creatDisplayBitmap decode the block and stack the users'
 * images into one PNG for display. creatValueString merges a user's new handwriting into the block
 * and re-encodes it through writeDataToStr; images are encoded through base64Bitmap, which
 * recycles the bitmap it is given.
 */
package com.rentedex.mobile.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.rentedex.mobile.android.base.base64.BASE64Decoder;
import com.rentedex.mobile.android.base.base64.BASE64Encoder;
import com.rentedex.mobile.android.common.utils.imageutils.ThumbnailUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 移动签章数据的处理逻辑
 * 
 * 
 */
public class SignatureUtils {

	private static final String TAG = "signature";

	/**
	 * This decoder and encoder are shared by the static methods, while getBitmapBySourceData
	 * creates its own decoder.
	 */
	private static final BASE64Decoder decoder = new BASE64Decoder();
	
	private static final BASE64Encoder encoder = new BASE64Encoder();

	/**
	 * Keys of the decoded text. C_sSignatureKey_UserList and C_sSignKey_UserList name the same
	 * key.
	 */
	private static final String C_sSignatureKey_UserList = "UserList";
	private static final String C_sSignatureKey_CommaSep = ",";

	private static final String C_sSignKey_Version = "Version";
	private static final String C_sSignKey_UserList = "UserList";
	private static final String C_sSignKey_AllPosition = "AllPosition";	

	/**
	 * Position, Modified and HasCASign are suffixes appended to a user name, so user "u1" gets
	 * keys such as "u1Position". UserCount is a plain key.
	 */
	private static final String C_sSignKey_UserCount = "UserCount";
	private static final String C_sSignKey_Position = "Position";
	private static final String C_sSignKey_Modified = "Modified";
	private static final String C_sSignKey_HasCASign = "HasCASign";

	/**
	 * 获取文档中的签章展示图
	 * 
	 * @return
	 * @throws IOException
	 */
	public static SignatureData getPicInfoForDocument(String sourceData) throws IOException {//获取签署
		// Returns an empty SignatureData when the source is null, empty or fails to decode, and
		// null when the data has no UserList. Otherwise it returns one with type 2 and picData set
		// to a base64 PNG of the users' images drawn over each other at the origin.
		SignatureData signData = new SignatureData();
		Log.v(TAG, "parse signture start...");
		Properties p = getPicData(sourceData);// 解析源数据
		if (p == null) {
			return signData;
		}
		String userStr = p.getProperty(C_sSignatureKey_UserList);// 解析出已签章的用户标识
		if(userStr==null){
			return null;
		}
		String[] userArray = userStr.split(C_sSignatureKey_CommaSep);
		int len = userArray.length;
		String[] result = new String[len];
		int i = 0;
		for (String user : userArray) {
			result[i++] = p.getProperty(user);
		}
		// The canvas size comes from AllPosition. "0,200,0,80," splits into four parts because
		// split drops the trailing empty one, giving w=200 and h=80. With fewer parts or a
		// non-number, the canvas stays 10 by 10.
		String allposition = p.get(C_sSignKey_AllPosition).toString();
		String[] alls = allposition.split(",");
		if (result != null && len > 0) {
			int w = 10;
			int h = 10;
			if (alls.length >= 4) {
				try {
					w = Integer.valueOf(alls[1]);
					h = Integer.valueOf(alls[3]);
				} catch (Exception e) {
				}
			}

			Bitmap base = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(base);
			String tmpStr = null;
			for (i = 0; i < len; i++) {
				tmpStr = result[i];
				// Users listed with no image or an empty one are skipped, and later users are
				// drawn on top of earlier ones.
				if (tmpStr != null && !tmpStr.equals("")) {
					InputStream in = new ByteArrayInputStream(decoder.decodeBuffer(tmpStr));
					Bitmap b = BitmapFactory.decodeStream(in);

					c.drawBitmap(b, 0, 0, null);
					// Each decoded image is recycled once drawn, and base is recycled in finally
					// after compression.
					b.recycle();
				}
			}
			c.save(Canvas.ALL_SAVE_FLAG);
			String dataResult;
			OutputStream out = null;
			try {
				out = new ByteArrayOutputStream();
				base.compress(Bitmap.CompressFormat.PNG, 100, out);
				byte[] bz = ((ByteArrayOutputStream) out).toByteArray();
				dataResult = encoder.encode(bz);
				
				signData.setType(2);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						Log.e(TAG, "Close FileOutputStream occur error after parse signature data.");
					}
				}
				base.recycle();
			}
			signData.setPicData(dataResult);
			
		}
		
		return signData;
	}


	/**
	 * 获取源数据
	 * 
	 * @param sourceData
	 * @return
	 */
	private static Properties getPicData(String sourceData) {
		// Returns null for null or empty input, and also null when base64 decoding throws.
		if (sourceData == null || sourceData.equals("")) {
			return null;
		}
		Properties p = null;
		try {
			p = parseSignatureData(decoder.decodeBuffer(sourceData), "utf-8");
		} catch (IOException e) {
			Log.v(TAG, "load signature's source data error!Reason:" + e.getMessage());
		}
		return p;
	}
	/**
	 *  获取源数据
	 * @param sourceData
	 * @return
	 */
	public static Properties getProperties(String sourceData){
		// Public counterpart of getPicData. When decoding throws, the pre-built empty Properties
		// is returned rather than null, because the assignment never runs.
		if(sourceData==null ||sourceData.equals("")){
			return null ;
		}
		Properties p = new Properties();
		try {
			p = parseSignatureData(decoder.decodeBuffer(sourceData), "utf-8");
		} catch (IOException e) {
			Log.v(TAG, "load signature's source data error!Reason:" + e.getMessage());
		}
		return p;
	}
	/**
	 * 生成签章显示的base64字符串。
	 * @param name 取得签章的用户名称。为空时返回null。
	 * @param bitPath	手写签名的图片的文件路径。为 clean 时不添加手写签名。
	 * @param origData	原始签名数据。
	 * @return
	 */
	public static String creatDisplayBitmap(String name ,String bitPath,Properties origData,int weith,int hight,boolean isDoc){
		// Builds a preview of the earlier signatures plus new handwriting and returns it as a
		// one-line base64 PNG. It returns "" when there is neither, and null when name or bitPath
		// is null, when origData lacks UserList, or when AllPosition's width or height is not a
		// number.
		if(name==null ||bitPath==null){
			return null;
		}
		String value = "";
		Bitmap tOrgBitmapt  = null ;
		if(origData!=null){
			try {
				String userStr = origData.getProperty(C_sSignatureKey_UserList);;
				if(userStr==null){
					return null;
				}
				String allPosition = origData.getProperty(C_sSignKey_AllPosition);
				String[] positions = allPosition.split(",");
				// Only an AllPosition with exactly four parts creates the base bitmap, sized to
				// its width and height; otherwise tOrgBitmapt stays null.
				if (positions.length == 4) {
					try {
						int positionWidth = Integer.valueOf(positions[1]);
						int positionHeight = Integer.valueOf(positions[3]);
						tOrgBitmapt = Bitmap.createBitmap(positionWidth,positionHeight, Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(tOrgBitmapt);
						c.drawBitmap(tOrgBitmapt, 0, positionHeight, null);
					} catch (Exception e) {
						return null;
					}
				}
				// 初始化原始签章image
				Canvas c = new Canvas(tOrgBitmapt);
				String[] userArray = userStr.split(",");
				int len = userArray.length;
				String result = null ;
				for (int i = 0; i < len; i++) {
					result = origData.getProperty(userArray[i]);
					Bitmap origBitmap = getBitmapBySourceData(result);
					c.drawBitmap(origBitmap, 0, 0, null);
					origBitmap.recycle();
				}
				Log.v("bbb", origData.getProperty("AllPosition"));
			} catch (Exception e) {
				// A failure while drawing earlier signatures is only logged, and the method
				// continues with whatever tOrgBitmapt holds at that point.
				Log.v("error", "get origdata  error.");
			}
		}
		
		Bitmap handlerBitmap = null ;
		// The literal path "clean" means no handwriting is added.
		if(bitPath.equals("clean")){
			handlerBitmap = null ;
		}else{
			handlerBitmap = BitmapFactory.decodeFile(bitPath) ;
			float tw = handlerBitmap.getWidth () ;
			float th = handlerBitmap.getHeight();
			// a and b are how many times the image exceeds the box on each side. Outside a
			// document the larger ratio wins, so both sides fit: a 600x300 image in a 300x200 box
			// gives a=2 and b=1.5, so it is resized to 300 by ceil(300/2)=150. Images that already
			// fit are left unchanged.
			float a = tw/weith ;
			float b = th/hight ;
			if(!isDoc){
				if(a>1||b>1){
					if(a>b){
						int scaledHeight = (int) Math.ceil(th/a);
						handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, weith, scaledHeight);
					}else{
						int scaledWidth = (int) Math.ceil(tw/b);
						handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, scaledWidth, hight);
					}
				}
			}else{
				// In a document only width is limited, and the height follows the same ratio.
				if(a>1){
					int scaledHeight = (int) Math.ceil(th/a);
					handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, weith, scaledHeight);
				}
				if (origData != null) {
					String allPosition = origData.getProperty(C_sSignKey_AllPosition);
					String[] positions = allPosition.split(",");
					// Moves the handwriting below the existing signature area. With AllPosition
					// "0,200,0,80," and a 150x60 image, the new bitmap is 200 wide (never narrower
					// than the image) and 140 high, with the image drawn at y=80. If a number
					// fails to parse, the image is left as it was.
					if (positions.length == 4) {
						try {
							int positionWidth = Integer.valueOf(positions[1]);
							int positionHeight = Integer.valueOf(positions[3]);
							if(positionWidth<handlerBitmap.getWidth() ){
								positionWidth = handlerBitmap.getWidth();
							}
							Bitmap handlerBitmapt = Bitmap.createBitmap(positionWidth,handlerBitmap.getHeight()+ positionHeight, Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(handlerBitmapt);
							c.drawBitmap(handlerBitmap, 0, positionHeight, null);
							handlerBitmap.recycle();
							handlerBitmap = handlerBitmapt ;
						} catch (Exception e) {}
					}
				}	
			}
		}
		Bitmap base  = null ;
		// When only one image exists it is encoded alone. With both, synthesisBitmapOver puts the
		// handwriting over the earlier signatures and recycles both.
		if(tOrgBitmapt==null &&handlerBitmap==null){
			value = "";
		}else{
			if(tOrgBitmapt==null){
				base = handlerBitmap ;
			}else if(handlerBitmap==null){
				base = tOrgBitmapt ;
			}else{
				base = synthesisBitmapOver(tOrgBitmapt, handlerBitmap);
			}
			value = base64Bitmap(base) ;
		}
		return value ;
	}
	
	/**
	 * 生成签章的原始数据字符串
	 * @param name 取得签章的用户名称。为空时返回null。
	 * @param bitPath	手写签名的图片的文件路径。
	 *  如果路径为 clean ，代表删除签名。即做删除文档签名的操作。
	 *  
	 * @param oorigData	原始签名数据。
	 * @return
	 */
	public static String creatValueString(String name,String bitPath,Properties oorigData,int weith,int hight,boolean isDoc,boolean hasSign){
		// Returns the re-encoded block for user name. It returns "" when name has no earlier image
		// and there is no handwriting, and null when name or bitPath is null or oorigData lacks
		// UserList.
		if(name==null ||bitPath==null){
			return null;
		}
		String value = "";
		String result = null ;
		if(oorigData!=null){
			try {
				String userStr = oorigData.getProperty(C_sSignatureKey_UserList);;
				if(userStr==null){
					return null;
				}
				String[] userArray = userStr.split(",");
				int len = userArray.length;
				// result ends up as the image of the last UserList entry equal to name, or null if
				// name has not signed yet. The Log calls only trace positions.
				for (int i = 0; i < len; i++) {
					if(name.equals(userArray[i])){
						result = oorigData.getProperty(userArray[i]);
					}
					Log.v("bbb", oorigData.getProperty(userArray[i] +C_sSignKey_Position));
				}
				Log.v("bbb", oorigData.getProperty("AllPosition"));
			} catch (Exception e) {
				Log.v("error", "get origdata  error.");
			}
		}
		// Handwriting is prepared exactly as in creatDisplayBitmap: the same scaling and, in
		// documents, the same shift below AllPosition's height.
		Bitmap handlerBitmap = null ;
		if(bitPath.equals("clean")){
			handlerBitmap = null ;
		}else{
			handlerBitmap = BitmapFactory.decodeFile(bitPath) ;
			float tw = handlerBitmap.getWidth () ;
			float th = handlerBitmap.getHeight();
			float a = tw/weith ;
			float b = th/hight ;
			if(!isDoc){
				if(a>1||b>1){
					if(a>b){
						int scaledHeight = (int) Math.ceil(th/a);
						handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, weith, scaledHeight);
					}else{
						int scaledWidth = (int) Math.ceil(tw/b);
						handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, scaledWidth, hight);
					}
				}
			}else{
				if(a>1){
					int scaledHeight = (int) Math.ceil(th/a);
					handlerBitmap = ThumbnailUtils.extractThumbnail(handlerBitmap, weith, scaledHeight);
				}
				if (oorigData != null) {
					String allPosition = oorigData.getProperty(C_sSignKey_AllPosition);
					String[] positions = allPosition.split(",");
					if (positions.length == 4) {
						try {
							int positionWidth = Integer.valueOf(positions[1]);
							int positionHeight = Integer.valueOf(positions[3]);
							if(positionWidth<handlerBitmap.getWidth() ){
								positionWidth = handlerBitmap.getWidth();
							}
							Bitmap handlerBitmapt = Bitmap.createBitmap(positionWidth,handlerBitmap.getHeight()+ positionHeight, Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(handlerBitmapt);
							c.drawBitmap(handlerBitmap, 0, positionHeight, null);
							handlerBitmap.recycle();
							handlerBitmap = handlerBitmapt ;
						} catch (Exception e) {}
					}
				}	
			}
		}
		Bitmap base  = null ;
		if(result==null && handlerBitmap==null){
			value = "";
		}else{
			// A first-time signer's handwriting is used alone. With "clean" and an earlier image,
			// the user's image becomes a blank transparent bitmap of the same size, which clears
			// it while keeping its dimensions. With both, the handwriting is drawn over the
			// earlier image.
			if(result==null){
				base = handlerBitmap ;
			}else if(handlerBitmap==null){
				Bitmap origBitmap = getBitmapBySourceData(result);
				base = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				origBitmap.recycle();
			}else{
				Bitmap origBitmap = getBitmapBySourceData(result);
				base = synthesisBitmapOver(origBitmap, handlerBitmap); 
			}
			value = writeDataToStr(oorigData,base,name,hasSign) ; 
		}
		return value ;
		
	}
	/**
	 * 图片转化成 签名字符串。即对于增加到程序中得属性字符串进行转码。
	 * @param p 源属性文件
	 * @param newData 
	 * @param name  取得签章的用户名称，用来标识是哪个人的签名图片。
	 * @return
	 */
	private static String writeDataToStr(Properties p,Bitmap newData,String name,boolean hassign){
		// Merges the user's image into a key map and re-encodes the whole block. Non-empty entries
		// of p are copied first. A name not yet in UserList is appended with a trailing comma, and
		// UserCount becomes the old count plus one: "a,b," plus "c" gives "a,b,c," and UserCount
		// "3". With no p, the block starts fresh with a fixed Version and this user alone.
		StringBuffer stb = null;
		Map<String, String> keyMap = new HashMap<String, String>();// 源文件中的字典
		// The size is read before base64Bitmap at the end, because that call recycles newData.
		int bitmapWidth = newData.getWidth();
		int bitmapHeight = newData.getHeight();
		try {
			if (p != null) {
				Set<Map.Entry<Object, Object>> entrySet = p.entrySet();
				if (entrySet != null) {
					for (Map.Entry<Object, Object> entry : entrySet) {
						String key = entry.getKey().toString();
						String value = entry.getValue().toString();
						if (value != null && !"".equals(value)) {
							keyMap.put(key, value);
						}
					}
				}
				// 处理位置信息
				String userList = keyMap.get(C_sSignKey_UserList);
				if (!Arrays.asList(userList.split(C_sSignatureKey_CommaSep)).contains(name)) {//是否已经包含，如果包含，不做处理了。
					if (userList != null && !"".equals(userList)) {
						int userConunt = userList.split(C_sSignatureKey_CommaSep).length;
						String value = userConunt + 1 + "";
						keyMap.put(C_sSignKey_UserCount, value);
					}
					keyMap.put(C_sSignKey_UserList, userList + name + C_sSignatureKey_CommaSep);
				}
			} else {
				keyMap.put(C_sSignKey_Version, "6.0.0.96");
				keyMap.put(C_sSignKey_UserList, name  +",");
				keyMap.put(C_sSignKey_UserCount, "1");
			}
		} catch (Exception e) {
			// If anything above throws (for instance, p has no UserList), the three header keys
			// are reset to this user alone. Entries already copied stay.
			keyMap.put(C_sSignKey_Version, "6.0.0.96");
			keyMap.put(C_sSignKey_UserList, name + C_sSignatureKey_CommaSep);
			keyMap.put(C_sSignKey_UserCount, "1");
			Log.v("tag", "resolve sign error.");
		}
		// Both branches store the same value, so the user's Position is the "0,width,0,height," of
		// the new image.
		if (keyMap.containsKey(name + C_sSignKey_Position)) {
			keyMap.put(name + C_sSignKey_Position, "0," + bitmapWidth + ",0," + bitmapHeight + ",");
		} else {
			keyMap.put(name + C_sSignKey_Position, "0," + bitmapWidth + ",0," + bitmapHeight + ",");
		}
		// AllPosition grows to cover the new image and keeps its x and y parts: "0,200,0,80," with
		// a 150x140 image becomes "0,200,0,140,".
		if (keyMap.containsKey(C_sSignKey_AllPosition)) {
			String allPosition = keyMap.get(C_sSignKey_AllPosition);
			String[] alls = allPosition.split(",");
			int allW = 0;
			int allH = 0;
			allW = Integer.valueOf(alls[1]);
			allH = Integer.valueOf(alls[3]);
			if (bitmapHeight > allH) {
				allH = bitmapHeight;
			}
			if (bitmapWidth > allW) {
				allW = bitmapWidth;
			}
			keyMap.put(C_sSignKey_AllPosition, alls[0] + "," + allW + "," + alls[2] + "," + allH + ",");
		} else {
			keyMap.put(C_sSignKey_AllPosition, "0," + bitmapWidth + ",0," + bitmapHeight + ",");
		}
		String synResult = base64Bitmap(newData);
		keyMap.put(name, synResult);
		// HasCASign stores hassign as "1" or "0", and Modified is set to "-1" for this user on
		// every write.
		if(hassign){
			keyMap.put(name+C_sSignKey_HasCASign, "1");
		}else{
			keyMap.put(name+C_sSignKey_HasCASign, "0");
		}
		keyMap.put(name+C_sSignKey_Modified, "-1");
		stb = new StringBuffer(3000);
		// Lines come out in HashMap order rather than source order, and parseSignatureData reads
		// them regardless of order.
		for (String key : keyMap.keySet()) {
			stb.append(key);
			stb.append("=");
			stb.append(keyMap.get(key));
			stb.append("\n");// 追加。
		}
		// The text is encoded as UTF-8, then base64, and stripped of line breaks so the block is a
		// single line.
		String text = stb.toString();
		byte[] bytes = null ;
		try {
			bytes = text.getBytes("utf8") ;
		} catch (UnsupportedEncodingException e1) {
			Log.v("tag", "error"+e1.toString());
		}
		String result = encoder.encode(bytes) ;
		String encodingValue = result;
		return encodingValue.replace("\n", "") ;
	}
	/**
	 * 合并Bitmap 的方法 （叠加在同一位置)
	 * 
	 * @param first
	 * @param sec
	 * @return
	 */
	private static Bitmap synthesisBitmapOver(Bitmap first, Bitmap sec) {
		// The canvas takes the larger width and the larger height, and sec is drawn over first at
		// the origin. Both inputs are recycled, so callers must not use them afterward.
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

	/**
	 * 合并Bitmap 的方法 （按照上下方式叠加到一起)
	 * 
	 * @param first
	 * @param sec
	 * @return
	 */
	private static Bitmap synthesisBitmapFollow(Bitmap first, Bitmap sec, int startx) {
		// Draws sec into first itself at x 0 and y startx, recycles sec and returns that same
		// first bitmap.
		Canvas c = new Canvas(first);
		c.drawBitmap(sec, 0, startx, null);
		c.save(Canvas.ALL_SAVE_FLAG);
		sec.recycle();
		return first;
	}
	/**
	 * 将图片生成 可以保存的base64字符串。
	 * @param bitmap
	 * @return base64字符串
	 */
	private static String base64Bitmap(Bitmap bitmap){
		// PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled in
		// finally even when compression fails, and line breaks are removed so the string is a
		// single line.
		String dataResult;
		OutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] bz = ((ByteArrayOutputStream) out).toByteArray();
			dataResult = encoder.encode(bz);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e(TAG, "Close FileOutputStream occur error after parse signature data.");
				}
			}
			bitmap.recycle();
		}
		String encodingValue = dataResult;
		return encodingValue.replace("\n", "") ;
	}
	/**
	 * Returns null when decoding throws or when the bytes are not an image BitmapFactory can read.
	 */
	public static Bitmap getBitmapBySourceData(String data){
		BASE64Decoder decoder = new BASE64Decoder();
		Bitmap bitmap = null;
		try {
			InputStream in = new ByteArrayInputStream(decoder.decodeBuffer(data));
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			
		}
		return bitmap ;
	}
	/**
	 * 将capp签名的base64数据转化成属性字典。
	 * 
	 * @param signatureData
	 * @param charset
	 * @throws IOException
	 */
	private static Properties parseSignatureData(byte[] signatureData, String charset) throws IOException {
		// Splits each line at its first '=', so values may themselves contain '=' as base64
		// padding does: "k=ab==" gives key "k" and value "ab==". Lines without '=' are skipped, a
		// repeated key keeps its last value, and null or empty input yields an empty Properties.
		Properties p = new Properties();
		if (signatureData != null && signatureData.length > 0) {
			InputStream in = new ByteArrayInputStream(signatureData);
			InputStreamReader aIn = new InputStreamReader(in, charset);
			BufferedReader reader = new BufferedReader(aIn);
			String tmp = null;
			String key = null;
			String value = null;
			while ((tmp = reader.readLine()) != null) {
				int eIndex = tmp.indexOf("=");
				if (eIndex < 0) {
					continue;
				}
				key = tmp.substring(0, eIndex);
				value = tmp.substring(eIndex + 1);
				p.setProperty(key, value);
			}
		}
		return p;
	}

}
