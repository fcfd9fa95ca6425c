/*
 * Fetches update information from the update server off the main thread and delivers the parsed
 * result on the main thread. getUpdataModel submits a job to a private two-thread pool; the job
 * calls getHttp, which loads the "aeskey" property from a raw resource, builds a GET query from
 * HttpConfigration's static fields and the application base URL without its scheme, and passes the
 * response stream to readVoiceFlowMapTable. That method parses the XML into an UpdataModel and
 * decrypts the download URL with the loaded key. Failures produce null, which the callback
 * receives as is. The key lives in a static field that getHttp writes and the parser reads.
 */
package com.rentedex.mobile.android.model.common.updatedversion;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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

public class HttpsSSLclientAESHandle {

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		// Numbers pool threads "Task #1", "Task #2" and so on.
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "Task #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Holds at most 128 waiting jobs; with both threads busy and the queue full, execute throws
	 * RejectedExecutionException under the default policy.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

	private static final Executor THREAD_POOL_EXECUTOR;
	private static final int KEEP_ALIVE = 1;

	static {
		// Core and maximum size are both 2, so the pool never grows and the one-second keep-alive
		// has no threads to apply to.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

		THREAD_POOL_EXECUTOR = threadPoolExecutor;
	}

	/**
	 * doIt runs on the main thread and receives null when the request or parsing failed.
	 */
	public interface IGetUpdataInfo {
		void doIt(UpdataModel updataModel);
	}

	/**
	 * 异步获得更新模型
	 * 
	 * @param cxt
	 * @param getU
	 */
	public static void getUpdataModel(final Context cxt, final IGetUpdataInfo getU) {

		// With a null callback nothing is submitted, and no request is made.
		if (getU != null) {

			// The Thread object serves only as a Runnable for the pool and is never started;
			// super.run() does nothing because it has no target.
			Thread thread = new Thread() {
				public void run() {
					super.run();
					CMPLog.i("qipa1", "检查更新开始===============");
					final UpdataModel updataModel = getHttp(cxt);
					// Posting through a main-looper Handler makes doIt run on the UI thread after
					// getHttp has returned.
					Handler h = new Handler(Looper.getMainLooper());

					h.post(new Runnable() {
						@Override
						public void run() {
							getU.doIt(updataModel);
						}
					});

					CMPLog.i("qipa1", "检查更新结束===============");

				}
			};

			THREAD_POOL_EXECUTOR.execute(thread);

		}

	}

	/**
	 * Expects params[0] to be a Context and params[1] an IGetUpdataInfo; any other order fails
	 * with ClassCastException. It delivers its result the same way getUpdataModel does.
	 */
	private static class GetUpdataModelAsyncTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			CMPLog.i("qipa1", "检查更新开始===============");
			final Context cxt = (Context) params[0];
			final IGetUpdataInfo getUpdataInfo = (IGetUpdataInfo) params[1];

			final UpdataModel updataModel = getHttp(cxt);

			Handler h = new Handler(Looper.getMainLooper());

			h.post(new Runnable() {
				@Override
				public void run() {
					getUpdataInfo.doIt(updataModel);
				}
			});

			CMPLog.i("qipa1", "检查更新结束===============");
			return null;
		}

	}

	/**
	 * Overwritten by each getHttp call; it stays null when the resource or the "aeskey" property
	 * is absent.
	 */
	private static String aeskey = null;

	/**
	 * 
	 * 从 raw 资源 aes_key 读取配置
	 * 
	 * @return
	 */
	private static Properties loadProperties(Context context) {

		Properties props = new Properties();
		InputStream in = null;
		try {
			// getIdentifier returns 0 when no such resource exists; openRawResource then throws,
			// the exception is logged, and an empty Properties is returned.
			int id = context.getResources().getIdentifier("aes_key", "raw", context.getPackageName());
			in = context.getResources().openRawResource(id);
			props.load(in);
		} catch (Exception e) {
			CMPLog.e("tag", "Could not find the properties file." + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return props;
	}

	/**
	 * 
	 * 检查更新
	 * 
	 * @param context
	 * @return
	 */
	private static UpdataModel getHttp(Context context) {
		InputStream inputStream = null;
		try {
			aeskey = loadProperties(context).getProperty("aeskey");

			String underURL = M1ApplicationContext.getInstance().getBaseUrl();
			underURL = underURL.substring(underURL.indexOf("://") + 3);

			HttpClient httpclient = null;
			httpclient = HttpClientUtils.getSSLHttpClient();

			HttpGet httpget;
			// Values are concatenated into the query without URL encoding.
			httpget = new HttpGet(HttpConfigration.C_sHttpURL + "/validateversion?" + "serverversion=" + HttpConfigration.C_sServerversion + "&clienttype="
					+ HttpConfigration.C_sClienttype + "&clientversion=" + HttpConfigration.C_sClientversion + "&ServerAddress=" + underURL
					+ "&accountType=undefined");
			HttpResponse response;
			response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();

			// A null entity leaves inputStream null; DocumentBuilder.parse(null) then throws
			// IllegalArgumentException, which the parser's generic catch turns into null.
			if (entity != null) {
				inputStream = entity.getContent();

			}
		} catch (Exception e) {
			// Any failure before the body is read, including from the base URL or the HTTP call,
			// ends the check with null.
			CMPLog.e("tag", "update error" + e.toString());
			return null;
		}
		// Called outside the try, so parse errors are handled by the parser, which also closes the
		// stream.
		return readVoiceFlowMapTable(inputStream);
	}

	/**
	 * 解析更新信息 XML
	 * 
	 * @param inputStream
	 * @return
	 */
	private static UpdataModel readVoiceFlowMapTable(InputStream inputStream) {
		UpdataModel updataModel = null;

		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体；解析器不支持这些特性时保持默认
			try {
				domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();

			// getElementsByTagName searches all descendants of the root, not only its direct
			// children.
			NodeList nodes = root.getElementsByTagName("rentedex");

			for (int i = 0; i < nodes.getLength(); i++) {
				// A fresh model is made for each matching element, so only the last "rentedex"
				// element's data is returned; with no matches the result is null.
				updataModel = new UpdataModel();

				Element personNode = (Element) nodes.item(i);
				NodeList childsNodes = personNode.getChildNodes();

				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						// Empty elements are skipped and leave their field unset; for the rest,
						// only the first child node's value is read.
						if (childNode.getFirstChild() != null) {
							if ("message".equals(childNode.getNodeName())) {
								updataModel.setMessage(childNode.getFirstChild().getNodeValue());
							}
							else if ("downloadurl".equals(childNode.getNodeName())) {
								// The download URL arrives as hex ciphertext and is decrypted with
								// the key loaded by getHttp.
								updataModel.setDownloadurl(AES.decryptHexStr2Str(childNode.getFirstChild().getNodeValue(), aeskey));
							}
							else if ("msgcode".equals(childNode.getNodeName())) {
								updataModel.setMescode(childNode.getFirstChild().getNodeValue());
							}
							else if ("lastversion".equals(childNode.getNodeName())) {
								updataModel.setLastversion(childNode.getFirstChild().getNodeValue());
							}
							else if ("usable".equals(childNode.getNodeName())) {
								updataModel.setUsable(childNode.getFirstChild().getNodeValue());
							}
							else if ("updatestrategy".equals(childNode.getNodeName())) {
								updataModel.setUpdatestrategy(childNode.getFirstChild().getNodeValue());
							}
						}
					}
				}
			}

		} catch (IOException e) {
			CMPLog.e("tag", "parse XMl error" + e.toString());
			updataModel = null;
		} catch (SAXException e) {
			CMPLog.e("tag", "parse XMl error" + e.toString());
			updataModel = null;
		} catch (ParserConfigurationException e) {
			CMPLog.e("tag", "parse XMl error" + e.toString());
			updataModel = null;
		} catch (DOMException e) {
			e.printStackTrace();
			updataModel = null;
		} catch (Exception e) {
			e.printStackTrace();
			updataModel = null;
		} finally {
			// Closes the stream whether parsing succeeded or failed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return updataModel;
	}

}
