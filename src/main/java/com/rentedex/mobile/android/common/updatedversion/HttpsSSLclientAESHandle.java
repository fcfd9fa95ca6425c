/*
 * Fetches the update description from the server and turns its XML into an UpdataModel.
 * getUpdataModel starts an AsyncTask whose background step calls getHttp, which reads the AES key
 * from the classpath file aes_key.properties, sends a GET built from HttpConfigration values and
 * hands the response stream to readVoiceFlowMapTable for parsing. The result, or null on any
 * failure, is posted to the caller's callback on the main thread. The static aeskey field links
 * the two steps: getHttp must set it before parsing decrypts the download URL.
 */
package com.rentedex.mobile.android.common.updatedversion;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *	获取服务器升级信息，并解析Xml
 *  使用httpClient访问服务器。
 */
public class HttpsSSLclientAESHandle {

	/**
	 * Shared by all calls; the most recent getHttp sets it and the parser reads it.
	 */
	private static String aeskey=null;
	/**
	 * Returns at once; the callback runs later on the main thread.
	 */
	public static void getUpdataModel(final Context cxt,final IGetUpdataInfo getU){
    	
		GetUpdataModelAsyncTask updataAsyncTask=new GetUpdataModelAsyncTask();
		updataAsyncTask.execute(cxt,getU);
    }  
    
	private static  UpdataModel getHttp(Context activity) {
   
    	InputStream inputStream=null;
    	try {
    		
        	Properties prop=new Properties();
        	// If the properties file is absent, the stream is null, load throws, and the catch
        	// below returns null.
        	prop.load(HttpsSSLclientAESHandle.class.getResourceAsStream("/aes_key.properties")); 
        	prop.getProperty("kstpwd");
        	aeskey = prop.getProperty("aeskey");

    		HttpClient httpclient = HttpClientUtils.getSSLHttpClient();
			
			HttpGet httpget= new HttpGet(HttpConfigration.C_sHttpURL+"/validateversion?"
					+"serverversion="+HttpConfigration.C_sServerversion
					+"&clienttype="+HttpConfigration.C_sClienttype
					+"&clientversion="+HttpConfigration.C_sClientversion);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			// With no entity the stream stays null, parse then throws, and the parser's general
			// catch returns null.
			if (entity != null) {
				inputStream = entity.getContent();
			}
			
    	} catch (Exception e) {
			Log.v("tag", "update error" + e.toString());
					return null;
		}
		
		  // Parsing runs outside the try above and handles its own errors.
		  return  readVoiceFlowMapTable( inputStream);
    }
    
    
    /**************************************************************
     * 输入流 parse
     * **************************************************************/
    private static  UpdataModel readVoiceFlowMapTable(InputStream in) {
		DocumentBuilder builder;
		Document doc;
		UpdataModel rentedexBean = null;
		NodeList nl;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明，防止外部实体注入
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性时保持默认配置
			}
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			doc = builder.parse(in);
			// Each <rentedex> element under the root creates a new model, overwriting the previous
			// one, so only the last is returned; with none, the result is null.
			nl = doc.getDocumentElement().getElementsByTagName("rentedex");
			for (int i = 0; i < nl.getLength(); i++) {
				rentedexBean = new UpdataModel();
				Element personNode = (Element) nl.item(i);
				NodeList childsNodes = personNode.getChildNodes();

				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					// 判断是否为元素类型
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						// An empty element leaves its model field null.
						if (childNode.getFirstChild() == null)
							continue;
						// 解析出message信息
						if ("message".equals(childNode.getNodeName())) {
							rentedexBean.setMessage(childNode.getFirstChild().getNodeValue());
						} else if ("downloadurl".equals(childNode.getNodeName())) {
							// The download URL arrives as hex ciphertext and is decrypted with
							// aeskey; a decryption error reaches the general catch, and the whole
							// result becomes null.
							rentedexBean.setDownloadurl(AES.decryptHexStr2Str(childNode.getFirstChild().getNodeValue(),aeskey));
						} else if ("msgcode".equals(childNode.getNodeName())) {
							rentedexBean.setMescode(childNode.getFirstChild().getNodeValue());
						} else if ("lastversion".equals(childNode.getNodeName())) {
							rentedexBean.setLastversion(childNode.getFirstChild().getNodeValue());
						} else if ("usable".equals(childNode.getNodeName())) {
							rentedexBean.setUsable(childNode.getFirstChild().getNodeValue());
						} else if ("updatestrategy".equals(childNode.getNodeName())) {
							rentedexBean.setUpdatestrategy(childNode.getFirstChild().getNodeValue());
						}
					}
				}
			}

		} catch (IOException e) {
			Log.v("tag", "parse XMl error" + e.toString());
			return null;
		} catch (SAXException e) {
			Log.v("tag", "parse XMl error" + e.toString());
			return null;
		} catch (ParserConfigurationException e) {
			Log.v("tag", "parse XMl error" + e.toString());
			return null;
		} catch (DOMException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so the response stream is closed even when parsing fails.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rentedexBean;
	}
    
    
    
    /**
     * Receives the parsed model, or null, on the main thread.
     */
    public interface IGetUpdataInfo{
    	void doIt(UpdataModel model);
    }

    /*************************************************
	 * 异步获取更新信息，结果在主线程回调
	 ***************************************************/
	 static class GetUpdataModelAsyncTask extends AsyncTask<Object, Object, Object>{

		private GetUpdataModelAsyncTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The parameter order must match getUpdataModel's execute call: context first, then
			// callback.
			final Context cxt=(Context)params[0];
			final IGetUpdataInfo getUpdataInfo=(IGetUpdataInfo)params[1];
				final UpdataModel updataModel=getHttp( cxt);
		        // Posting through the main looper lets doIt touch views; onPostExecute is not
		        // used, so the task's return value is ignored.
		        Handler  h= new Handler(Looper.getMainLooper());
		        h.post(new Runnable(){
		        	@Override
		      	 public void run() {
		      		 getUpdataInfo.doIt(updataModel);
		      	 }
		        });

			return null;
		}
		
		
	}
    
    
    
    
}
