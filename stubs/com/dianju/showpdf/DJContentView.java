/*
 * Stand-in for com.dianju.showpdf.DJContentView, the proprietary PDF/AIP viewing and signing view
 * of the DianJu SDK, because that SDK is not served by any public registry. It is a plain View that
 * keeps the opened file, its page position and the values set on it; it cannot render or sign.
 * Licence and login calls always refuse, so signing stays unauthorised.
 */
package com.dianju.showpdf;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DJContentView extends View {

	/** Returned by open calls when the file cannot be read. */
	private static final int C_iError_FileNotFound = -1;
	/** Returned by verifyLic: the stand-in never accepts a licence. */
	private static final int C_iError_NoLicence = -100;

	private final Map<String, String> values = new HashMap<String, String>();
	private Map<String, String> modelData;
	private String openedPath;
	private int pageCount;
	private int currPage;
	private int currAction;
	private boolean useFingerWrite;
	private int penWidth;
	private int penColor;

	public DJContentView(Context context) {
		super(context);
	}

	private int open(String path) {
		if (path == null || !new File(path).isFile()) {
			openedPath = null;
			pageCount = 0;
			currPage = 0;
			return C_iError_FileNotFound;
		}
		openedPath = path;
		pageCount = 1;
		currPage = 0;
		return 1;
	}

	public int openFile(String path) {
		return open(path);
	}

	public int openTempFile(String path) {
		return open(path);
	}

	public int verifyLic(String lic) {
		return C_iError_NoLicence;
	}

	public String getLicOnline(String url, String name) {
		return "no licence";
	}

	public String httpLoginCanForword(String url, String name) {
		return "no licence";
	}

	public int login(String userName, int type, String password) {
		return C_iError_NoLicence;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void changePage(int step) {
		int page = currPage + step;
		if (page >= 0 && page < pageCount) {
			currPage = page;
		}
	}

	public int getCurrAction() {
		return currAction;
	}

	public void setCurrAction(int action) {
		this.currAction = action;
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public void setModelData(Map<String, String> data) {
		this.modelData = data;
	}

	public void setUseFingerWrite(boolean useFingerWrite) {
		this.useFingerWrite = useFingerWrite;
	}

	public void setPenProp(int width, int color) {
		this.penWidth = width;
		this.penColor = color;
	}

	public void setScreeanChange(boolean changed) {
		invalidate();
	}

	public void freshPDF() {
		invalidate();
	}

	/** No notes can be written without a licence, so there is never a next note. */
	public String getNextNote(String userName, String after) {
		return "";
	}

	public void delNode(String node) {
	}

	/**
	 * Saves the document. With an empty path the opened file is kept as it is; otherwise the
	 * unchanged document is copied to the given path.
	 */
	public int saveFile(String path) {
		if (openedPath == null) {
			return C_iError_FileNotFound;
		}
		if (path == null || path.length() == 0 || path.equals(openedPath)) {
			return 1;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(openedPath);
			out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return 1;
		} catch (IOException e) {
			return C_iError_FileNotFound;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	public void disposeResource() {
		openedPath = null;
		pageCount = 0;
		currPage = 0;
		modelData = null;
	}
}
