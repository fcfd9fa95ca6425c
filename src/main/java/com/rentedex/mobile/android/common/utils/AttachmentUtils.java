/*
 * Maps attachment extensions to icon resources, checks extensions against a resource list, and
 * stores a list of AttMapTable records as a small XML file on external storage.
 * saveVoiceFlowMapTable writes the records as SA elements inside an SAS root, each with id, type
 * and name children, and hands the text to SaveFileToSDCard.saveStringToFile.
 * readVoiceFlowMapTable rebuilds the list from such a file. One overload finds the file from a
 * module/file pair using the same directory rule, and the other takes a direct path. getServerUrl
 * returns a fixed broker endpoint string.
 */
package com.rentedex.mobile.android.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.entity.AttMapTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class AttachmentUtils {
	/**
	 * Held only so checkIsAllowShowAtt can reach resources, so that method needs the constructor
	 * to have been given a non-null activity.
	 */
	Activity activity = null;
	public AttachmentUtils(Activity a){
		activity = a;
	}
	
	/**
	 * Returns true when the extension exactly equals one entry of the att_content_type string
	 * array. The match is case-sensitive, so "pdf" and "PDF" are different values.
	 */
	public boolean checkIsAllowShowAtt(String aExtension){
		boolean result = false;
		Resources rs =  activity.getResources();
		String[] att_Type = rs.getStringArray(R.array.att_content_type);
		for(int i=0;i<att_Type.length;i++){
			if(att_Type[i].equals(aExtension)||(att_Type[i]==aExtension)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Matches upper-case extensions only: "DOC" gives the doc icon, while "doc" or null falls
	 * through to the default unknown icon. DOC/DOCX, PPT/PPTX, XLS/XLSX and HTML/HTM share icons,
	 * and RAR, EXE and XML map by name to the same icon as the default.
	 */
	public static int getAttImageID(String extType){
		int result = R.drawable.common_contenttype_unkonwn;
		// The do/while(false) block lets each matching branch set the result and break straight to
		// the return.
		do {
			if (extType == null)
				break;
			if (extType.equals("DOC")) {
				result = R.drawable.common_contenttype_doc;
				break;
			}
			if (extType.equals("DOCX")) {
				result = R.drawable.common_contenttype_doc;
				break;
			}
			if (extType.equals("PPT")) {
				result = R.drawable.common_contenttype_ppt;
				break;
			}
			if (extType.equals("PPTX")) {
				result = R.drawable.common_contenttype_ppt;
				break;
			}
			if (extType.equals("PNG")) {
				result = R.drawable.common_contenttype_png;
				break;
			}
			if (extType.equals("WPS")) {
				result = R.drawable.common_contenttype_wps;
				break;
			}
			if (extType.equals("ET")) {
				result = R.drawable.common_contenttype_et;
				break;
			}
			if (extType.equals("XLS")) {
				result = R.drawable.common_contenttype_xlsx;
				break;
			}
			if (extType.equals("XLSX")) {
				result = R.drawable.common_contenttype_xlsx;
				break;
			}
			if (extType.equals("TXT")) {
				result = R.drawable.common_contenttype_txt;
				break;
			}
			if (extType.equals("HTML")) {
				result = R.drawable.common_contenttype_htm;
				break;
			}
			if (extType.equals("HTM")) {
				result = R.drawable.common_contenttype_htm;
				break;
			}
			if (extType.equals("MP3")) {
				result = R.drawable.common_contenttype_mp3;
				break;
			}
			if (extType.equals("MP4")) {
				result = R.drawable.common_contenttype_mp4;
				break;
			}
			if (extType.equals("HTM")) {
				result = R.drawable.common_contenttype_htm;
				break;
			}
			if (extType.equals("GIF")) {
				result = R.drawable.common_contenttype_gif;
				break;
			}
			if (extType.equals("JPG")) {
				result = R.drawable.common_contenttype_jpg;
				break;
			}
			if (extType.equals("PDF")) {
				result = R.drawable.common_contenttype_pdf;
				break;
			}
			if (extType.equals("AMR")) {
				result = R.drawable.common_contenttype_arm;
				break;
			}
			if (extType.equals("RAR")) {
				result = R.drawable.common_contenttype_unkonwn;
				break;
			}
			if (extType.equals("EXE")) {
				result = R.drawable.common_contenttype_unkonwn;
				break;
			}
			if (extType.equals("XML")) {
				result = R.drawable.common_contenttype_unkonwn;
				break;
			}
			if (extType.equals("TIF")) {
				result = R.drawable.common_contenttype_tif;
				break;
			}		
			if (extType.equals("BMP")) {
				result = R.drawable.common_contenttype_bmp;
				break;
			}					
		
		} while (false);
		return result;
	}
	
	/**
	 * Returns the path written by saveStringToFile, or null if the write fails. An IOException
	 * from the serializer is dropped and also leaves the result null.
	 */
	public static String saveVoiceFlowMapTable(List<AttMapTable> aData){
		String result = null;
		XmlSerializer serial = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		//SA-->id-->type-->name
		try {
			serial.setOutput(writer);
			serial.startDocument("UTF-8", true);// 开始文档，参数：编码
			serial.startTag("", "SAS");
			// Each record becomes an SA element holding id, type and name. id and type are turned
			// to text by string concatenation, so the reader must parse them back as long and int.
			// For example, id 42, type 3 and name "a" give
			// <SA><id>42</id><type>3</type><name>a</name></SA>.
			for (AttMapTable oItem : aData) {
				serial.startTag("", "SA");
				
				serial.startTag("", "id");
				serial.text(""+oItem.getId());
				serial.endTag("", "id");
				
				serial.startTag("", "type");
				serial.text(""+oItem.getType());
				serial.endTag("", "type");
				
				serial.startTag("", "name");
				serial.text(oItem.getName());
				serial.endTag("", "name");
				
				serial.endTag("", "SA");
			}
			
			serial.endTag("", "SAS");// 结束标签
			serial.endDocument();// 结束文档
			// This is the same file that readVoiceFlowMapTable("att_map", "AttDesc.ssy") resolves
			// to, because both build external storage + com/rentedex/android/ + module + file
			// name.
			result = SaveFileToSDCard.saveStringToFile("att_map", "AttDesc.ssy", writer.toString());
		}catch (IOException e) {
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 这里使用Pull解析 并不是较优策略 因为数据仅是横向的并列没有纵向联系 所有后续完全可以自己手动进行解析
	 * @param aModuleName 模块名
	 * @param aFileName 文件名
	 * @return 读取失败或文件不存在时返回null
	 */
	public static List<AttMapTable> readVoiceFlowMapTable(String aModuleName,String aFileName){
			
			InputStream inputStream = null;
			try{
				 String separaSt = File.separator;
				 // Dots in the module name become directory separators, so "a.b" maps to
				 // .../com/rentedex/android/a/b/.
				 aModuleName = aModuleName.replace(".", separaSt);
				 String fDirStr = Environment.getExternalStorageDirectory().getPath()+separaSt+"com"+separaSt+"rentedex"+separaSt+"android"+separaSt+aModuleName+separaSt;

				 File dirpath = new File(fDirStr+aFileName);
				 // When the file is missing, null is returned before any stream is opened, so the
				 // finally block has nothing to close.
				 if(!dirpath.exists()){
					 //文件不存在 返回null
					 return null;
				 }
				
				    AttMapTable psyTable = null;
					List<AttMapTable> list = null;
					inputStream  = new FileInputStream(dirpath);
					XmlPullParser pullParser =  Xml.newPullParser();
					pullParser.setInput(inputStream, "UTF-8");
					
					// The parser starts on START_DOCUMENT, so the first loop pass creates the list
					// before any SA element can be added to it.
					int eventType = pullParser.getEventType();
					
					while(eventType != XmlPullParser.END_DOCUMENT){
						
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:// 文档开始
								list = new ArrayList<AttMapTable>();
								break;
								
							case XmlPullParser.START_TAG:// 开始标签
								Log.v("tag", pullParser.getName());
								
								// An SA start tag begins a fresh record. id, type and name tags
								// are applied only while a record is open, so such tags outside an
								// SA element are ignored.
								if ("SA".equals(pullParser.getName())) {
									psyTable = new AttMapTable();
								}
								
								if(psyTable != null){
									if("name".equals(pullParser.getName())){
										// nextText consumes the element's text and stops on its
										// end tag, and the following next() moves past it. As a
										// result, only SA end tags reach the END_TAG case.
										psyTable.setName(pullParser.nextText());
									}else if("id".equals(pullParser.getName())){
										psyTable.setId(Long.parseLong(pullParser.nextText()));
									}else if("type".equals(pullParser.getName())){
										psyTable.setType(Integer.parseInt(pullParser.nextText()));
									}
								}
								break;
							case XmlPullParser.END_TAG:// 结束标签
								// A closing SA tag appends the record and clears it. For example,
								// <SA><id>7</id><type>1</type><name>x</name></SA> yields one entry
								// with id 7, type 1 and name "x".
								if ("SA".equals(pullParser.getName())) {
									list.add(psyTable);
									psyTable = null;
								}
								break;
						}
						eventType = pullParser.next();// 进入下一个元素触发事件
					}
					
					return list;
			}catch(Exception e){
			}finally{
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
			// This is reached after any exception, including a NumberFormatException from a
			// non-numeric id or type, so a malformed file yields null rather than a partial list.
			return null;
		}
	
	/**
	 * 这里使用Pull解析 并不是较优策略 因为数据仅是横向的并列没有纵向联系 所有后续完全可以自己手动进行解析
	 * @param path 文件路径
	 * @return 读取失败或文件不存在时返回null
	 */
	public static List<AttMapTable> readVoiceFlowMapTable(String path){
			
			// Parses exactly like the module/file overload but takes the full file path directly.
			// It returns null when the file is missing or any read or parse error occurs.
			InputStream inputStream = null;
			try{
				 File dirpath = new File(path);
				 if(!dirpath.exists()){
					 //文件不存在 返回null
					 return null;
				 }
				
				    AttMapTable psyTable = null;
					List<AttMapTable> list = null;
					inputStream  = new FileInputStream(dirpath);
					XmlPullParser pullParser =  Xml.newPullParser();
					pullParser.setInput(inputStream, "UTF-8");
					
					int eventType = pullParser.getEventType();
					
					while(eventType != XmlPullParser.END_DOCUMENT){
						
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:// 文档开始
								list = new ArrayList<AttMapTable>();
								break;
								
							case XmlPullParser.START_TAG:// 开始标签
								Log.v("tag", pullParser.getName());
								
								if ("SA".equals(pullParser.getName())) {
									psyTable = new AttMapTable();
								}
								
								if(psyTable != null){
									if("name".equals(pullParser.getName())){
										psyTable.setName(pullParser.nextText());
									}else if("id".equals(pullParser.getName())){
										psyTable.setId(Long.parseLong(pullParser.nextText()));
									}else if("type".equals(pullParser.getName())){
										psyTable.setType(Integer.parseInt(pullParser.nextText()));
									}
								}
								break;
							case XmlPullParser.END_TAG:// 结束标签
								if ("SA".equals(pullParser.getName())) {
									list.add(psyTable);
									psyTable = null;
								}
								break;
						}
						eventType = pullParser.next();// 进入下一个元素触发事件
					}
					
					return list;
			}catch(Exception e){
			}finally{
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
			return null;
		}

	/**
	 * Returns a fixed string holding the broker servlet address and its query parameters; nothing
	 * here reads configuration.
	 */
	public static String getServerUrl(){
		 return "http://203.0.113.10:7888/yyoa/servlet/RentedexMobileBrokerServlet?DataFormat=josn&typeNameConvert=true&from=androidphone&cType=2";
	}
}
