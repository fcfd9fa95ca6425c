/*
 * Decodes a text package of base64 page and mark images into GIF files under an external-storage
 * output directory, composites them into Bitmaps for display, and re-encodes them with the saved
 * document into a binary package. decodeFile fills sl, pages, fileType, pageImgPaths and
 * markImgPath. The bitmap methods read those arrays and the two name lists, and encodeFile reads
 * them back together with the document at savePath, which loadFile writes. Page images are
 * extracted only when setIsPageInfoDecoded(true) was called first. Arrays are indexed by page
 * number minus one; decodeFile and encodeFile are synchronized on the instance, while the other
 * methods touch the same fields without locking.
 */
package com.almetix.iappoffice.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.almetix.iappoffice.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件处理辅助类
 */
public class FileUtil {

	/**
	 * Every line of the most recently decoded file; replaced on each decodeFile call.
	 */
	private StringList sl;
	/**
	 * markNameList 批注名列表
	 */
	private StringList markNameList;
	/**
	 * markImgPath 批注图片路径
	 */

	private String[][] markImgPath = new String[50][50];// 二维数组来存图片
	/**
	 * pageImgPath 页图片路径
	 */
	private String[] pageImgPaths;
	/**
	 * Value of FILETYPE= from the decoded file; encodeFile writes .doc while it is still empty.
	 */
	private String fileType = "";
	/**
	 * directory 输出文件路径
	 */
	private String directory;
	/**
	 * Fixed document path: loadFile saves the converted document here and encodeFile reads it back
	 * as the package body.
	 */
	private String savePath;
	/**
	 * 页数
	 */
	private int pages = 0;

	private Context context;
	/**
	 * Bitmap
	 */
	private Bitmap lastBitmap;
	/**
	 * 已解析出页面数据和印章数据标志， 包含印章数据即为true
	 */
	private boolean isDecoded = false;

	/**
	 * 印章名称列表 已选中打开着的印章名称列表 图像合成bitmap时使用
	 */
	private ArrayList<String> cuNameList, list;

	/**
	 * Constructor
	 * 
	 * @param cxt
	 */
	public FileUtil(Context cxt) {
		this.context = cxt;
		directory = Environment.getExternalStorageDirectory() + "/localfiles/img/";
		// The image directory and any missing parents are created here; deleteAllFiles removes the
		// directory itself, and only this constructor creates it again.
		File destDir = new File(directory);
		if (!destDir.isDirectory()) {
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		}
		savePath = Environment.getExternalStorageDirectory() + "/localfiles/test_pgf.doc";
		// Both lists start empty and are cleared by getCompoundBitmap; cuNameList holds the names
		// drawn over the page, list the names returned by getCheckNameList.
		cuNameList = new ArrayList<String>();
		list = new ArrayList<String>();
	}

	/**
	 * Read file to a byte array
	 * 
	 * @param filePath
	 *            文件全路径
	 * @return byte[] 转化后的字节数组
	 */

	private byte[] readByte(String filePath) {

		// Reads the whole file in 16 KB chunks; any exception, such as a missing file, is
		// swallowed and the bytes read so far are returned, so a missing image yields an empty
		// array.
		int count = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			InputStream fi = new FileInputStream(filePath);
			InputStream in = new BufferedInputStream(fi);
			byte[] buf = new byte[16 * 1024];
			while ((count = in.read(buf)) != -1) {
				if (count > 0) {
					baos.write(buf, 0, count);
				}
			}
			in.close();

		} catch (Exception e) {
		}
		return baos.toByteArray();
	}

	/**
	 * 读取原文档，读取失败时抛出异常
	 * 
	 * @param filePath
	 *            文件全路径
	 * @return byte[] 文档字节数组
	 */
	private byte[] readDocument(String filePath) throws IOException {
		// Unlike readByte, failures propagate, so encodeFile stops before opening its output; the
		// finally block closes the stream on both paths.
		InputStream in = new BufferedInputStream(new FileInputStream(filePath));
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[16 * 1024];
			int count;
			while ((count = in.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			return baos.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 保证批注图片数组包含指定位置
	 * 
	 * @param row
	 *            页索引，从0开始
	 * @param col
	 *            批注索引，从0开始
	 */
	private void ensureMarkSlot(int row, int col) {
		// Grows the outer array to row+1 rows, giving new rows 50 empty slots, then widens the
		// chosen row to col+1 if needed; e.g. row 52 on a 50-row array adds rows 50 to 52, and
		// copyOf keeps the existing paths.
		if (markImgPath.length <= row) {
			int oldLength = markImgPath.length;
			markImgPath = Arrays.copyOf(markImgPath, row + 1);
			for (int k = oldLength; k <= row; k++) {
				markImgPath[k] = new String[50];
			}
		}
		if (markImgPath[row].length <= col) {
			markImgPath[row] = Arrays.copyOf(markImgPath[row], col + 1);
		}
	}

	/**
	 * int to byte array
	 * 
	 * @param n
	 * @return
	 */
	private byte[] intToByteArray(int n) {
		// 负数按取反后的值计算所需的最少字节数
		int nMinBytes = (40 - Integer.numberOfLeadingZeros(n < 0 ? ~n : n)) / 8; // 40 = 32 bits + empty byte
		// nMinBytes counts the bytes that hold significant bits and the loop fills them from the
		// right, so the result is big-endian: 2 has 30 leading zeros, (40-30)/8 = 1, giving
		// {0,0,0,2}; 255 gives (40-24)/8 = 2 bytes, {0,0,0,0xFF}; a value with 3 leading zeros
		// fills all 4.
		byte[] bArray = new byte[4];
		for (int nCount = 0; nCount < nMinBytes; nCount++)
			bArray[3 - nCount] = (byte) (n >>> (8 * nCount));

		return bArray;
	}

	/**
	 * 字节数组反序
	 * 
	 * @param b
	 * @return
	 */
	private byte[] reverseByte(byte[] b) {
		// Needs at least four bytes; after intToByteArray it turns the big-endian result
		// little-endian, so 2 is written as {2,0,0,0}.
		return new byte[] { b[3], b[2], b[1], b[0] };
	}

	/**
	 * 获取文件名称
	 * 
	 * @param fullfilePath文件全路径
	 * @return String 文件名称
	 */
	private String getFileName(String fullfilePath) {
		// Takes the text after the last forward slash, or after the last backslash only when there
		// is no forward slash; a bare name with neither separator yields an empty string.
		String filename = "";
		if (fullfilePath.indexOf("/") != -1) {
			filename = fullfilePath.substring(fullfilePath.lastIndexOf("/") + 1);
		} else if (fullfilePath.indexOf("\\") != -1) {
			filename = fullfilePath.substring(fullfilePath.lastIndexOf("\\") + 1);
		}
		return filename;
	}

	/**
	 * 获取单页的印章名称
	 * 
	 * @return 返回去掉页码和.gif 的名称
	 */
	private String getOnlyFileName(String fullfilePath, int pageNum) {
		String filename = "";
		if (fullfilePath.indexOf("/") != -1) {
			filename = fullfilePath.substring(fullfilePath.lastIndexOf("/") + 1);
		} else if (fullfilePath.indexOf("\\") != -1) {
			filename = fullfilePath.substring(fullfilePath.lastIndexOf("\\") + 1);
		}
		// Strips the page number plus .gif from the end by length: for .../img/Seal3.gif with
		// pageNum 3, pGif is 3.gif (5 chars) and Seal is returned. A name shorter than that suffix
		// throws StringIndexOutOfBoundsException.
		String pText = String.valueOf(pageNum);
		String pGif = pText + ".gif";
		int num = pGif.length();
		return filename.substring(0, filename.length() - num);
	}

	/**
	 * 加载文档到字节数组
	 * 
	 * @param filePath
	 *            文件全路径
	 */

	public void loadFile(iMsgServer2000 iMsg, byte[] filebtData, String filePath) {
		// The iMsgServer2000 calls convert the raw bytes, set them as the message body and save it
		// to savePath, the file encodeFile later reads; the save target is savePath whatever
		// filePath holds.
		byte[] data = iMsg.ToDocument(filebtData);
		iMsg.MsgFileBody(data);
		iMsg.MsgFileSave(savePath);
		Log.d("bb", "aaaaaaaaaaaaaaaaaasssssssssssssssssss");

	}

	/**
	 * 解析文件 图片
	 * 
	 * @param filePath
	 * @return
	 */
	public synchronized void decodeFile(String filePath) {

		// A missing file is skipped silently; any other failure, including a non-numeric PAGES
		// value, is caught and logged, leaving the fields as far as they had been updated.
		File file = new File(filePath);
		if (file.exists()) {
			BufferedReader reader;
			try {
				FileInputStream fi = new FileInputStream(file);
				BufferedInputStream in = new BufferedInputStream(fi);// 读取缓冲区数据，提高效率
				// Lines are decoded as GBK, the same charset encodeFile uses for its text section,
				// so Chinese names survive a round trip.
				reader = new BufferedReader(new InputStreamReader(in, "gbk"));// 注意处理中文
				// 存放所有字符串
				sl = new StringList();
				// 转换为stirnglist
				String strPagesData = null;
				while ((strPagesData = reader.readLine()) != null) {
					sl.add(strPagesData);
				}
				reader.close();
				// 获取文档类型(*.doc)
				this.fileType = sl.getKeyValue("FILETYPE=");
				// 获取页数
				String pages = sl.getKeyValue("PAGES=");
				// Without a PAGES value neither pages nor marks are decoded, and the pages field
				// keeps its earlier value.
				if (!pages.equals("")) {
					this.pages = Integer.parseInt(pages);

					// Page images are written only if setIsPageInfoDecoded(true) ran before this
					// call; the flag is cleared afterwards, so the next decode skips page
					// extraction unless it is set again.
					if (this.isDecoded) {
						// 解析页数信息
						getPageInfoImg(sl);
						this.isDecoded = false;
					}
					// 解析批注名称信息
					getMarkInfoImg(sl);
				}
			} catch (Exception e) {
				Log.e("bb", "decodeFile Exception: " + e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解析页信息 图片
	 * 
	 * @param sl
	 *            转换后的文档全部字节流
	 * @return
	 */
	private void getPageInfoImg(StringList sl) {
		String pagesContext, imgValue;
		Log.d("bb", "page info decode begin");
		String pageName = "";
		// The array is reallocated only when missing or too short, so a longer earlier array keeps
		// its extra tail entries.
		if (pageImgPaths == null || pageImgPaths.length < this.pages) {
			pageImgPaths = new String[this.pages];
		}
		FileOutputStream imgFos;
		try {

			UtilBase64 base64 = null;
			for (int i = 1; i <= this.pages; i++) {
				pageName = "PAGE" + i + "=";
				// Each PAGEi value is itself a key/value string; it is wrapped in a one-line
				// StringList so its _I= field, the base64 image, can be looked up.
				pagesContext = sl.getKeyValue(pageName);
				StringList sl1 = new StringList();
				sl1.add(pagesContext);
				imgValue = sl1.getKeyValue("_I=");
				base64 = new UtilBase64();
				byte[] imgBuffer1 = base64.decode(imgValue, "utf-8");
				// Page i is written to i.gif in the output directory and its path stored at index
				// i-1, replacing any earlier file of that name.
				String fullFileName = directory + i + ".gif";

				pageImgPaths[i - 1] = fullFileName;

				// An I/O failure on one page ends the loop, so later pages keep their old paths or
				// null.
				imgFos = new FileOutputStream(fullFileName);
				imgFos.write(imgBuffer1, 0, imgBuffer1.length);
				imgFos.close();
			}
			imgFos = null;
		} catch (FileNotFoundException e) {
			Log.e("bb", "getPageInfoImg Exception1: " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("bb", "getPageInfoImg Exception2: " + e.toString());
			e.printStackTrace();
		}
		Log.d("bb", "page info decode end");
	}

	/**
	 * 获取批注位置和相关信息
	 * 
	 * @param sl
	 *            转换后的文档全部字节流
	 * @return
	 */
	private void getMarkInfoImg(StringList sl) {
		Log.d("bb", "mark info decode begin");
		String imgMarkValue, tempPath = "";

		// Mark names come from the MarkName lines; a page's value is a semicolon-separated list,
		// e.g. MarkName2=Seal;Note; gives Seal and Note, whose images sit under keys Seal2= and
		// Note2=.
		this.markNameList = sl.getMarkNameList("MarkName");
		int markCount = this.markNameList.count();
		if (markImgPath == null) {
			markImgPath = new String[this.pages][20];// 二维数组来存图片
		}
		if (markCount != 0) {

			try {
				FileOutputStream imgFos = null;
				UtilBase64 base64;
				for (int i = 1; i <= this.pages; i++) {
					String markNameOne = markNameList.getKeyValue("MarkName" + i + "=");
					String[] markItem = markNameOne.split(";");
					int arrayCount = markItem.length;
					if (arrayCount != 0) {
						for (int j = 0; j < arrayCount; j++) {
							// j is the position in the split list, so each mark takes that slot in
							// markImgPath[i-1]; an empty entry leaves its slot unchanged.
							String markValue = markItem[j];
							if (!markValue.equals("")) {
								// 获取印章值
								imgMarkValue = sl.getKeyValue(markValue + i + "=");
								base64 = new UtilBase64();
								byte[] imgBuffer1 = base64.decode(imgMarkValue, "utf-8");
								// 转化字符串为图片
								tempPath = directory + markValue + i + ".gif";
								// A mark name that resolves outside the output directory, such as
								// one containing ../, is skipped without writing a file or storing
								// a path.
								if (!isInsideDirectory(tempPath)) {
									continue;
								}
								imgFos = new FileOutputStream(tempPath);
								imgFos.write(imgBuffer1, 0, imgBuffer1.length);
								imgFos.close();
								// 将图片路径存入数组
								ensureMarkSlot(i - 1, j);
								// ensureMarkSlot just above widens the array, so pages past 50 or
								// more than 50 marks on one page do not overflow the initial 50x50
								// array.
								this.markImgPath[i - 1][j] = tempPath;

								tempPath += ";";
							}
						}// for
					}

				}// for
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("bb", "mark info decode end");
	}

	/**
	 * 判断路径是否位于输出目录内
	 * 
	 * @param path
	 *            文件路径
	 * @return 位于输出目录内返回true
	 */
	private boolean isInsideDirectory(String path) {
		try {
			// Canonical paths resolve .. and links before comparing; the appended separator stops
			// a sibling such as img2 from matching as a prefix of img. If either path cannot be
			// resolved the result is false.
			String base = new File(directory).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 把页面图片、批注图片和原文档打包写入输出目录下的test.pgf
	 */

	public synchronized void encodeFile() {
		// The package is img/test.pgf: a 16-byte header of four little-endian ints, the document
		// bytes from savePath, then a GBK text section of key=value lines.
		String pgfpath = directory + "test.pgf";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 读出原doc文档
			byte[] data = readDocument(savePath);
			// The document is read before the output is opened, so a missing document aborts
			// without creating or truncating test.pgf.
			FileOutputStream fos = new FileOutputStream(pgfpath);
			Log.d("iappoffice", "pageImgPaths is: " + this.pageImgPaths);

			// 批注图片
			StringBuffer tmpStr = new StringBuffer();
			UtilBase64 base64 = new UtilBase64();
			// 面起始标识符
			if (pageImgPaths != null) {
				// PAGES is the array length, not the pages field, and null slots are skipped, so
				// the count can exceed the PAGE entries written.
				int pages = pageImgPaths.length;
				tmpStr.append("PAGES=");
				tmpStr.append(pages);
				Log.d("iappoffice", "pages is: " + pages);

				for (int i = 1; i <= pages; i++) {

					if (pageImgPaths[i - 1] != null) {
						byte[] imgBuffer = readByte(pageImgPaths[i - 1]);
						String imgStr = base64.encode(imgBuffer, "utf-8"); // 批注图片转换成字符串
						// Each page line carries fixed size and margin fields ahead of _I=, the
						// key getPageInfoImg reads back.
						String keyName = "\r\nPAGE" + i + "=_H=1123;_W=794;_T=0;_L=0;_R=0;_B=0;_I=";
						tmpStr.append(keyName);
						tmpStr.append(imgStr);
					}
				}
			}

			// 批注图片
			if (markImgPath != null) {
				int markPagesCount = markImgPath.length;
				for (int i = 0; i < markPagesCount; i++) {
					int markCount = markImgPath[i].length;
					for (int j = 0; j < markCount; j++) {

						if (markImgPath[i][j] != null) {
							byte[] imgBuffer = readByte(markImgPath[i][j]);
							String imgStr = base64.encode(imgBuffer, "utf-8"); // 批注图片转换成字符串
							String filetext = "gbk";
							String fileName = new String(filetext);
							String keyName = fileName;
							// The key is the file name minus .gif or .jpg, e.g. Seal2.gif becomes
							// Seal2=, matching the lookup in getMarkInfoImg.
							if (getFileName(markImgPath[i][j]).contains(".gif")) {
								fileName = getFileName(markImgPath[i][j]).replace(".gif", "");
								keyName = "\r\n" + fileName + "=";
							} else if (getFileName(markImgPath[i][j]).contains(".jpg")) {
								fileName = getFileName(markImgPath[i][j]).replace(".jpg", "");
								keyName = "\r\n" + fileName + "=";
							}
							tmpStr.append(keyName);
							tmpStr.append(imgStr);
						}
					}
				}
			}
			// 印章名称
			if (markNameList != null) {
				String filetext = "gbk";
				String strfilename = new String(filetext);
				// Each MarkName entry is appended as its own line so a later decode can rebuild
				// the per-page mark lists.
				int markCount = markNameList.count();
				for (int i = 0; i < markCount; i++) {
					String name = markNameList.getText(i);
					name = "\r\n" + name;
					tmpStr.append(name);
				}
			}

			String type = "FILETYPE=";
			// Default type when the decoded file had no FILETYPE or nothing was decoded.
			if (this.fileType.equals("")) {
				type += ".doc";
			} else {
				type += this.fileType;
			}
			tmpStr.append("\r\n");
			tmpStr.append(type);
			tmpStr.append("\r\n");

			// 1196575044
			int signature = 1196575044, wordSize = data.length, pageSize = tmpStr.toString().getBytes("gbk").length, flagSize = 2;

			// Header order is signature, document length, GBK byte length of the text section,
			// then flag 2; pageSize uses the same GBK conversion as the bytes written below so the
			// lengths match. A 5000-byte document gives wordSize bytes 88 13 00 00.
			baos.write(reverseByte(intToByteArray(signature)), 0, 4);
			baos.write(reverseByte(intToByteArray(wordSize)), 0, 4);
			baos.write(reverseByte(intToByteArray(pageSize)), 0, 4);
			baos.write(reverseByte(intToByteArray(flagSize)), 0, 4);
			baos.write(data, 0, data.length); // 写入文档
			byte[] bytes = tmpStr.toString().getBytes("gbk");
			baos.write(bytes, 0, bytes.length);
			// The whole package is assembled in memory and written to the file in one call.
			byte[] d1 = baos.toByteArray();
			fos.write(d1, 0, d1.length);
			fos.flush();
			fos.close();
			baos.flush();
			baos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画软件图片,当前页才画批注信息
	 * 
	 * @param pages
	 *            当前页数
	 * @param filePath
	 *            页面图片路径
	 * @param isChangedScale
	 *            true 时先把页面图片转换为gif
	 * @return
	 */
	public Bitmap getCompoundBitmap(int pages, String filePath, boolean isChangedScale) {
		// The parameter pages is a 1-based page number that hides the field of the same name; the
		// GIF path is the given path with .png replaced by .gif.
		String newFilePath = filePath.replace(".png", ".gif");
		Log.d("bb", "ggggggggggggggggggggggggg" + pages);

		// Both name lists are reset, so after this call they hold only marks drawn on this page.
		cuNameList.clear();
		list.clear();
		if (isChangedScale) {
			// With isChangedScale the PNG is re-encoded as a one-frame GIF at newFilePath with
			// white as the transparent colour; since createBmp draws marks beneath the page, they
			// show through those white areas.
			Bitmap pageBit = BitmapFactory.decodeFile(filePath);// 文件不存在时，返回null
			if (pageBit != null) {
				AnimatedGifEncoder1 e = new AnimatedGifEncoder1();
				e.setTransparent(Color.argb(255, 255, 255, 255));
				e.start(newFilePath);
				e.addFrame(pageBit);
				e.finish();
			}

		}
		Bitmap b1;
		// First call with no page array: an array just long enough for this page is made and only
		// this page's path is set.
		if (this.pageImgPaths == null) {
			Log.d("bb", "pageImgPaths null");
			this.pageImgPaths = new String[pages];
			pageImgPaths[pages - 1] = newFilePath;

			b1 = BitmapFactory.decodeFile(newFilePath);// 文件不存在时，返回null
		} else {

			Log.d("bb", "gggggggggg pageImgPaths.length  " + pageImgPaths.length);
			// A page beyond the array grows it to this page number, copies the old paths and
			// returns the plain page without marks.
			if (this.pageImgPaths.length < pages) {
				if (this.pages < 1) {
					this.pages = pages;
				}
				Log.d("bb", "pageImgPaths.length < num");
				String[] pathItemTemp = new String[pages];
				pathItemTemp[pages - 1] = newFilePath;
				for (int i = 0; i < this.pageImgPaths.length; i++) {
					pathItemTemp[i] = this.pageImgPaths[i];
				}
				this.pageImgPaths = pathItemTemp;
				b1 = BitmapFactory.decodeFile(newFilePath);// 文件不存在时，返回null
				return b1;
			}
			// A page not yet seen gets its path recorded and is shown without marks; marks are
			// drawn only once a page's path was already known.
			if (this.pageImgPaths[pages - 1] == null) {
				Log.d("bb", "pageImgPaths[num - 1] == null");
				this.pageImgPaths[pages - 1] = newFilePath;
				b1 = BitmapFactory.decodeFile(newFilePath);// 文件不存在时，返回null
			} else { // 读取所有批注
				if (markImgPath == null) {
					b1 = BitmapFactory.decodeFile(newFilePath);// 文件不存在时，返回了null
				} else {
					b1 = BitmapFactory.decodeFile(newFilePath);
					Bitmap b2;
					if (this.markImgPath != null) {
						// Each non-null slot in this page's row is drawn and its name, stripped by
						// getOnlyFileName, added to both lists; createBmp has already recycled b2,
						// so the check below avoids a second recycle.
						for (int i = 0; i < this.markImgPath[pages - 1].length; i++) {
							if (this.markImgPath[pages - 1][i] != null) {
								// 展示所有批注
								b2 = BitmapFactory.decodeFile(this.markImgPath[pages - 1][i]);
								b1 = createBmp(b1, b2);
								cuNameList.add(getOnlyFileName(this.markImgPath[pages - 1][i], pages));
								list.add(getOnlyFileName(this.markImgPath[pages - 1][i], pages));

								if (b2 != null && !b2.isRecycled()) {// 如果没有回收
									b2.recycle();// 调用此方法回收
								}
							}
						}
					}

				}

			}
		}
		return b1;
	}

	/**
	 * 选择显示或清除指定印章
	 * 
	 * @param pageNum
	 *            当前页面索引，从1开始
	 * @param seeMarkName
	 *            当前点击的印章名称
	 * @param add
	 *            在印章已打开情况下true为清除，false为添加
	 * @param ergodic
	 *            true 遍历所有印章 false 只显示或清除当前印章
	 * @param currentImgPath
	 *            当前印章路径
	 * @param id
	 *            操作Id
	 * @return
	 */
	public Bitmap getCheckedBitmap(int pageNum, String seeMarkName, boolean add, boolean ergodic, String currentImgPath, int id) {
		// The page image path for pageNum must already be set; the result is the page with a
		// chosen subset of marks drawn on.
		Bitmap b1 = BitmapFactory.decodeFile(pageImgPaths[pageNum - 1]);
		// 菜单ID相同，则遍历所有批注
		if (id == R.id.showAll) {
			Log.d("bb", "getCheckedBitmap showAll>>>>>==" + currentImgPath);
			Log.d("bb", "getCheckedBitmap showAll>>>>>lllllll==" + list.size());
			if (add || !ergodic) {// 展示所有的印章
				for (int i = 0; i < this.markImgPath[pageNum - 1].length; i++) {
					if (this.markImgPath[pageNum - 1][i] != null) {
						if (add && !ergodic) {// 展示所有的印章
							// 展示所有批注
							Bitmap b2 = BitmapFactory.decodeFile(this.markImgPath[pageNum - 1][i]);
							b1 = createBmp(b1, b2);
							if (!b2.isRecycled()) {// 如果没有回收
								b2.recycle();// 调用此方法回收
							}
						} else if (add && ergodic) {
							// 展示除了该印章的所有其他印章
							if (!this.markImgPath[pageNum - 1][i].contains(seeMarkName + pageNum + ".gif")) {
								Bitmap b2 = BitmapFactory.decodeFile(this.markImgPath[pageNum - 1][i]);
								b1 = createBmp(b1, b2);
								if (!b2.isRecycled()) {// 如果没有回收
									b2.recycle();// 调用此方法回收
								}
							}

						} else if (!add && !ergodic) {// 只展示该印章
							if (this.markImgPath[pageNum - 1][i].contains(seeMarkName + pageNum + ".gif")) {
								Bitmap b2 = BitmapFactory.decodeFile(this.markImgPath[pageNum - 1][i]);
								b1 = createBmp(b1, b2);
								if (!b2.isRecycled()) {// 如果没有回收
									b2.recycle();// 调用此方法回收
								}
								// After drawing the single mark, cuNameList is reduced to that
								// name, so later calls with other ids start from it.
								cuNameList.clear();
								cuNameList.add(seeMarkName);
							}
						}
					}
				}
			}
		} else {// 菜单ID不同，只遍历操作的批注
			// Other ids work from cuNameList instead of the mark array, rebuilding each path as
			// directory + name + page + .gif; add leaves out seeMarkName, otherwise every listed
			// mark is drawn.
			if (cuNameList != null) {
				try {
					int length = cuNameList.size();
					for (int i = 0; i < length; i++) {
						String useImagePath = directory + cuNameList.get(i) + pageNum + ".gif";
						if (add) { // true =>除了该印章的其他印章
							if (!cuNameList.get(i).equals(seeMarkName)) {
								Bitmap b2 = BitmapFactory.decodeFile(useImagePath);
								b1 = createBmp(b1, b2);
								if (!b2.isRecycled()) {// 如果没有回收
									b2.recycle();// 调用此方法回收
								}
							}
						} else {// false->展示所有印章
							Bitmap b2 = BitmapFactory.decodeFile(useImagePath);
							b1 = createBmp(b1, b2);
							if (!b2.isRecycled()) {// 如果没有回收
								b2.recycle();// 调用此方法回收
							}
						}
					}
				} catch (Exception e) {
					// A failure while compositing ends the loop and the bitmap built so far is
					// returned.
					Log.e("bb", "FileUtil getCheckedBitmap: " + e.toString());
					e.printStackTrace();
				}
			}
		}
		return b1;
	}

	/**
	 * 菜单选择了展示个人印章
	 * 
	 * @param pageNum
	 *            当前page
	 * @param myMarkItem
	 *            批注信息
	 * @param add
	 *            未使用
	 * @param ergodic
	 *            ture ->展示除当前批注之外的其他批注
	 * @return
	 */
	public Bitmap getReSignBitmap(int pageNum, String myMarkItem, boolean add, boolean ergodic) {
		// Draws the marks named in cuNameList over the page, rebuilding each path from the name
		// and page; with ergodic the name myMarkItem is left out.
		Bitmap b1 = BitmapFactory.decodeFile(pageImgPaths[pageNum - 1]);
		Bitmap b2;
		Log.d("bb", "getReSignBitmap isClear=" + ergodic);
		if (this.cuNameList != null) {
			try {
				int length = this.cuNameList.size();
				for (int i = 0; i < length; i++) {
					String useImagePath = directory + this.cuNameList.get(i) + pageNum + ".gif";
					if (ergodic) {
						if (!this.cuNameList.get(i).equals(myMarkItem)) {
							b2 = BitmapFactory.decodeFile(useImagePath);
							b1 = createBmp(b1, b2);
							if (!b2.isRecycled()) {// 如果没有回收
								b2.recycle();// 调用此方法回收
							}
						}
					} else {
						b2 = BitmapFactory.decodeFile(useImagePath);
						b1 = createBmp(b1, b2);
						if (!b2.isRecycled()) {// 如果没有回收
							b2.recycle();// 调用此方法回收
						}
					}
				}
			} catch (Exception e) {
				Log.e("bb", "FileUtil getReSignBitmap: " + e.toString());
				e.printStackTrace();
			}
		}
		return b1;
	}

	/**
	 * 保存自己印章之后，更新页面ImageView的bitmap。 不能重新解析，否则正在编辑的批注信息会被清除
	 * 
	 * @param pageNum
	 *            当前page
	 * @param myMarkItem
	 *            批注信息
	 * @param add
	 *            未使用
	 * @param ergodic
	 *            ture ->展示除myMarkItem的印章
	 * @return
	 */
	public Bitmap updateAfterSave(int pageNum, String myMarkItem, boolean add, boolean ergodic) {
		// Unlike getReSignBitmap this reads paths straight from markImgPath, so marks recorded by
		// markImagePath appear even when their files are not named name + page + .gif.
		Bitmap b1 = BitmapFactory.decodeFile(pageImgPaths[pageNum - 1]);
		String[] imagePaths = this.markImgPath[pageNum - 1];
		Bitmap b2;
		if (imagePaths != null) {
			try {
				int length = imagePaths.length;
				for (int i = 0; i < length; i++) {
					String useImagePath = this.markImgPath[pageNum - 1][i];// 印章路径
					if (useImagePath != null) {
						// ergodic false draws every stored mark; true leaves out any path
						// containing myMarkItem + page + .gif.
						if (ergodic) {// false 展示所有印章 true 展示除myMarkItem之外的印章
							// 展示除myMarkItem之外的很印章
							if (!this.markImgPath[pageNum - 1][i].contains(myMarkItem + pageNum + ".gif")) {
								b2 = BitmapFactory.decodeFile(useImagePath);
								b1 = createBmp(b1, b2);
								if (!b2.isRecycled()) {// 如果没有回收
									b2.recycle();// 调用此方法回收
								}
							}
						} else {
							b2 = BitmapFactory.decodeFile(useImagePath);
							b1 = createBmp(b1, b2);
							if (!b2.isRecycled()) {// 如果没有回收
								b2.recycle();// 调用此方法回收
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("bb", "FileUtil updateAfterSave: " + e.toString());
				e.printStackTrace();
			}
		}
		return b1;
	}

	/**
	 * 合并印章
	 * 
	 * @param destBitmap
	 * @param scrBitmap
	 * @return
	 */
	private Bitmap createBmp(Bitmap destBitmap, Bitmap scrBitmap) {
		// A null page yields null; a null mark returns the page unchanged and recycles nothing.
		if (destBitmap == null) {
			return null;
		}
		if (scrBitmap != null) {

			int w = destBitmap.getWidth();
			int h = destBitmap.getHeight();
			int ww = scrBitmap.getWidth();
			int wh = scrBitmap.getHeight();
			// create the new blank bitmap
			// 创建一个新和源图片一样大小的位图
			Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newb);
			// The mark is drawn first, aligned to the bottom-right corner, then the page on top,
			// so the mark shows only where the page is transparent; a 200x100 mark on a 794x1123
			// page lands at (594, 1023).
			cv.drawBitmap(scrBitmap, w - ww, h - wh, null);
			cv.drawBitmap(destBitmap, 0, 0, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
			// Both inputs are recycled, so callers must use only the returned bitmap and never
			// reuse either argument.
			if (!scrBitmap.isRecycled()) {// 如果没有回收
				scrBitmap.recycle();// 调用此方法回收
			}
			if (!destBitmap.isRecycled()) {// 如果没有回收
				destBitmap.recycle();// 调用此方法回收
			}
			destBitmap = newb;
		}

		return destBitmap;
	}

	/**
	 * 将新的批注存入集合来记录当前批注内容，第page页的批注图片路径
	 * 
	 * @param imgPath
	 *            批注图印路径
	 * @param name
	 *            签批人
	 * @param page
	 *            第几页
	 */
	public void markImagePath(String imgPath, String name, int page) {
		Log.d("bb", "markImagePath pages:" + pages);
		Log.d("bb", "markImagePath num:" + page);
		// The array grows to page rows, each copied row kept at least 50 slots wide, so the new
		// page can be addressed as page-1.
		if (this.markImgPath == null) {
			markImgPath = new String[page][50];// 二维数组来存图片
		} else if (markImgPath.length < page) {
			if (this.pages < 1) {
				this.pages = page;
			}
			String[][] pathItemTemp = new String[page][50];
			for (int j = 0; j < this.markImgPath.length; j++) {
				pathItemTemp[j] = Arrays.copyOf(this.markImgPath[j], Math.max(50, this.markImgPath[j].length));
			}

			this.markImgPath = pathItemTemp;

		}

		// The new path takes the first empty slot of the page's row; if every slot is full nothing
		// is recorded, neither path nor name.
		int length = this.markImgPath[page - 1].length;
		for (int i = 0; i < length; i++) {
			if (this.markImgPath[page - 1][i] == null) {
				this.markImgPath[page - 1][i] = imgPath;
				if (markNameList == null) {
					this.markNameList = new StringList();
				}
				// The name is stored under the page's MarkName key and added to both name lists,
				// so getReSignBitmap draws it and encodeFile writes it.
				markNameList.setKeyValue("MarkName" + page + "=", name);

				list.add(name);
				cuNameList.add(name);
				break;
			}
		}
	}

	/**
	 * 返回该页所有批注名称
	 * 
	 * @param pages
	 *            页数
	 * @return
	 */
	public String getAllMarkName(int pages) {
		// Returns the raw MarkName value for the page, a semicolon-separated list after decode, or
		// an empty string when no marks are known.
		String result = "";
		if (markNameList != null) {
			int markCount = markNameList.count();
			if (markCount != 0) {
				result = markNameList.getKeyValue("MarkName" + pages + "=");
			}
		}
		return result;
	}

	/**
	 * 返回该页所有批注图片路径
	 * 
	 * @param pages
	 *            页数
	 * @return
	 */
	public String[] getAllMarkImgPath(int pages) {
		String[] strPath = null;
		if (markImgPath != null) {
			// Grows the array the same way markImagePath does before reading, so a page past the
			// end gets an empty 50-slot row rather than an error.
			if (markImgPath.length < pages) {
				if (this.pages < 1) {
					this.pages = pages;
				}
				String[][] pathItemTemp = new String[pages][50];
				for (int j = 0; j < this.markImgPath.length; j++) {
					pathItemTemp[j] = Arrays.copyOf(this.markImgPath[j], Math.max(50, this.markImgPath[j].length));
				}
				this.markImgPath = pathItemTemp;

			}
			try {
				// The row itself is returned, not a copy, so changes made by the caller alter
				// markImgPath; a page number below 1 is caught and yields null.
				strPath = markImgPath[pages - 1];
			} catch (Exception e) {
				Log.e("bb", "FileUtil getAllMarkImgPath error: " + e.toString() + e.getMessage());
				e.printStackTrace();
			}
		}
		return strPath;
	}

	/**
	 * 保存生成的页面图片数组
	 * 
	 * @param pagePicPaths
	 *            页面图片文件数组
	 */
	public void setPagePicPaths(String[] pagePicPaths) {
		// The caller's array is kept by reference and the page count taken from its length; a null
		// array throws here after the field was already set.
		this.pageImgPaths = pagePicPaths;
		this.pages = pageImgPaths.length;
		Log.d("bb", "pageImgPaths===" + pageImgPaths);
	}

	/***
	 * 获取文档页数
	 * 
	 * @return 文档页数
	 */
	public int getPages() {
		// Set by decodeFile, by setPagePicPaths, or when a call addresses a page beyond an unset
		// count.
		return this.pages;
	}

	/**
	 * 返回已选中打开的印章名称数组
	 * 
	 * @return 已打开的印章名称数组
	 */
	public ArrayList<String> getCheckNameList() {

		// Returns the live list, filled by getCompoundBitmap and markImagePath, so callers see
		// later changes.
		return list;
	}

	/**
	 * 更新已选中打开的印章名称数组,_flag为true, 打开指定页某个印章, 否则相反
	 * 
	 * @param markName
	 *            印章名称
	 * @param _flag
	 *            更新标志
	 */
	public void updateCheckedList(String markName, boolean _flag) {
		if (_flag) {
			Log.d("bb", "getCheckedBitmap showOther>>>>>add  " + markName);
			// Adding allows duplicates and remove drops only the first equal name, so each add
			// needs a matching remove.
			this.cuNameList.add(markName);
		} else {
			Log.d("bb", "getCheckedBitmap showOther>>>>>remove  " + markName);
			this.cuNameList.remove(markName);
		}
	}

	/**
	 * 删除输出目录下的所有文件
	 */
	public void deleteAllFiles() {
		// The output directory itself is removed along with its contents; only the constructor
		// creates it again.
		File f = new File(directory);
		deleteFile(f);

	}

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * 
	 * @param file
	 *            File对象
	 */
	private void deleteFile(File file) {
		// 判断文件是否存在
		if (file.exists() == true) {
			// Files are deleted directly; directories are emptied depth first and then removed.
			// Return values of delete are not checked, so a directory that could not be emptied
			// may remain.
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
					return;
				} else {
					for (File f : files) {
						deleteFile(f);
					}
				}
				file.delete();
			}
		}
	}

	/**
	 * 设置已完成印章翻译标志
	 * 
	 * @param _flag
	 *            标志
	 */
	public void setIsPageInfoDecoded(boolean _flag) {

		// decodeFile reads and then clears this flag, so each true applies to a single decode.
		this.isDecoded = _flag;
	}

}
