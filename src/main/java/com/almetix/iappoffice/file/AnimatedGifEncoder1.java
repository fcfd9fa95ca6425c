/*
 * Writes an animated GIF89a file frame by frame straight to disk. start opens the stream and
 * writes the signature, and the first addFrame writes the logical screen descriptor sized to that
 * frame. Every addFrame then writes a graphics control extension, an image descriptor with its own
 * local color table, and LZW image data. finish writes the trailer and closes the stream, and
 * addFrame returns false before start or after finish. buildPalette turns pixels into palette
 * indices, which writeLzw compresses through BlockWriter into length-prefixed sub-blocks.
 */
package com.almetix.iappoffice.file;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * GIF编码：start(文件) 后每次addFrame写入一帧，finish结束文件。
 * 颜色不超过256种时按原色保存，否则量化为6x6x6色。设置了透明色时，
 * 图中透明的像素（alpha小于128）保存为透明。
 */
public class AnimatedGifEncoder1 {

	private OutputStream out;
	private boolean started = false;
	private boolean firstFrame = true;
	private boolean hasTransparent = false;
	private int transparentColor;
	/** 帧间隔，单位1/100秒 */
	private int delay = 0;

	/**
	 * 透明像素在调色板中使用的颜色
	 */
	public void setTransparent(int color) {
		this.transparentColor = color;
		this.hasTransparent = true;
	}

	/**
	 * 帧间隔（毫秒）
	 */
	public void setDelay(int ms) {
		// GIF delays count hundredths of a second, so 125 ms rounds to 13 and anything under 5 ms
		// rounds to 0.
		this.delay = Math.round(ms / 10.0f);
	}

	public boolean start(String file) {
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			// start resets firstFrame, so an encoder reused for a new file writes a new screen
			// descriptor.
			out.write("GIF89a".getBytes("US-ASCII"));
			started = true;
			firstFrame = true;
		} catch (IOException e) {
			e.printStackTrace();
			started = false;
		}
		return started;
	}

	public boolean addFrame(Bitmap image) {
		if (!started || image == null) {
			return false;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		// Pixels arrive as ARGB ints, row after row, each row width entries long.
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			if (firstFrame) {
				// 逻辑屏幕：不用全局调色板，每帧带自己的调色板
				writeShort(width);
				writeShort(height);
				// A packed field of 0 means no global color table. It is followed by background
				// index 0 and pixel aspect ratio 0.
				out.write(0);
				out.write(0);
				out.write(0);
				firstFrame = false;
			}
			byte[] indexed = new byte[pixels.length];
			int[] palette = buildPalette(pixels, indexed);
			// tableBits is the smallest exponent, at least 1, whose power of two covers the
			// palette; a 5-color palette gives 3, an 8-entry table.
			int tableBits = 1;
			while ((1 << tableBits) < palette.length) {
				tableBits++;
			}
			// 图形控制扩展
			out.write(0x21);
			out.write(0xf9);
			out.write(4);
			// The packed byte sets only the transparent-color flag and leaves the disposal method
			// unspecified.
			out.write(hasTransparent ? 1 : 0);
			writeShort(delay);
			// 透明色的序号为0
			out.write(0);
			// Block terminator of the extension.
			out.write(0);
			// 图像描述
			out.write(0x2c);
			writeShort(0);
			writeShort(0);
			writeShort(width);
			writeShort(height);
			// The local color table flag is combined with a size field meaning 2^(size+1) entries,
			// so tableBits-1 declares exactly 1<<tableBits entries.
			out.write(0x80 | (tableBits - 1));
			// Slots beyond the palette are filled with black to reach the declared table size.
			for (int i = 0; i < (1 << tableBits); i++) {
				int color = i < palette.length ? palette[i] : 0;
				out.write(Color.red(color));
				out.write(Color.green(color));
				out.write(Color.blue(color));
			}
			// GIF needs a minimum LZW code size of at least 2, so a 1-bit table still compresses
			// with 2.
			int minCodeSize = Math.max(2, tableBits);
			out.write(minCodeSize);
			writeLzw(indexed, minCodeSize);
			// A zero-length sub-block ends the image data.
			out.write(0);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean finish() {
		if (!started) {
			return false;
		}
		// started is cleared first, so a second finish returns false instead of writing again.
		started = false;
		try {
			out.write(0x3b);
			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				out.close();
			} catch (IOException ignored) {
			}
			return false;
		}
	}

	/**
	 * 生成调色板并把每个像素换为调色板序号。设置了透明色时序号0为透明
	 */
	private int[] buildPalette(int[] pixels, byte[] indexed) {
		Map<Integer, Integer> colors = new HashMap<Integer, Integer>();
		// With transparency on, index 0 is reserved: real colors start at 1, and transparent
		// pixels are never counted as colors.
		int first = hasTransparent ? 1 : 0;
		boolean exact = true;
		for (int pixel : pixels) {
			if (hasTransparent && Color.alpha(pixel) < 128) {
				continue;
			}
			int rgb = pixel & 0xffffff;
			if (!colors.containsKey(rgb)) {
				// The scan stops at the first new color that would need index 256. When index 0 is
				// reserved, at most 255 opaque colors fit.
				if (colors.size() + first >= 256) {
					exact = false;
					break;
				}
				colors.put(rgb, colors.size() + first);
			}
		}
		int[] palette;
		if (exact) {
			// The table gets at least two entries, so a single-color frame still has a valid table
			// size.
			palette = new int[Math.max(2, colors.size() + first)];
			for (Map.Entry<Integer, Integer> entry : colors.entrySet()) {
				palette[entry.getValue()] = entry.getKey();
			}
		} else {
			palette = new int[216 + first];
			for (int i = 0; i < 216; i++) {
				// Each channel takes one of six levels, 0, 51, ... 255. For i = 100, red is 100/36
				// = 2 (102), green is 100/6%6 = 4 (204) and blue is 100%6 = 4 (204).
				palette[i + first] = Color.rgb(i / 36 * 51, i / 6 % 6 * 51, i % 6 * 51) & 0xffffff;
			}
		}
		if (hasTransparent) {
			// Slot 0 takes the configured transparent color; no real color was placed there.
			palette[0] = transparentColor & 0xffffff;
		}
		for (int i = 0; i < pixels.length; i++) {
			int pixel = pixels[i];
			int index;
			if (hasTransparent && Color.alpha(pixel) < 128) {
				index = 0;
			} else if (exact) {
				// exact is true only when no color was refused, so every opaque pixel's color is
				// in the map.
				index = colors.get(pixel & 0xffffff);
			} else {
				// Each channel is rounded to the nearest of six levels. For red 130, (130+25)/51 =
				// 3, which is level 153; the index is first + r*36 + g*6 + b.
				int r = (Color.red(pixel) + 25) / 51;
				int g = (Color.green(pixel) + 25) / 51;
				int b = (Color.blue(pixel) + 25) / 51;
				index = first + r * 36 + g * 6 + b;
			}
			// Indices go up to 255 and fit a byte; writeLzw reads them back with & 0xff.
			indexed[i] = (byte) index;
		}
		return palette;
	}

	/**
	 * GIF的LZW压缩，写为最多255字节的数据块
	 */
	private void writeLzw(byte[] indexed, int minCodeSize) throws IOException {
		BlockWriter writer = new BlockWriter(minCodeSize + 1);
		// For minCodeSize 2, the clear code is 4, the end-of-information code is 5 and the first
		// free code is 6.
		int clearCode = 1 << minCodeSize;
		int eoiCode = clearCode + 1;
		Map<Integer, Integer> dict = new HashMap<Integer, Integer>();
		// nextCode lives in BlockWriter so that emit can decide when the code size grows.
		writer.nextCode = clearCode + 2;
		writer.emit(clearCode);
		if (indexed.length > 0) {
			int prefix = indexed[0] & 0xff;
			for (int i = 1; i < indexed.length; i++) {
				int k = indexed[i] & 0xff;
				// The key joins the current prefix code (at most 4095) with the next index, so
				// each dictionary entry is a known string plus one symbol.
				int key = (prefix << 8) | k;
				Integer code = dict.get(key);
				if (code != null) {
					prefix = code;
					continue;
				}
				writer.emit(prefix);
				// Codes stop at 4096, the 12-bit limit. At that point a clear code follows the
				// emitted prefix, and the dictionary restarts from clearCode + 2.
				if (writer.nextCode < 4096) {
					dict.put(key, writer.nextCode++);
				} else {
					dict.clear();
					writer.nextCode = clearCode + 2;
					// clearFlag makes emit drop back to the initial code size right after the
					// clear code, instead of growing.
					writer.clearFlag = true;
					writer.emit(clearCode);
				}
				prefix = k;
			}
			// The last pending string is written before the end code.
			writer.emit(prefix);
		}
		writer.emit(eoiCode);
		writer.flush();
	}

	/**
	 * 按当前码长写出编码：写出后若下一个编码超出码长则码长加一（最多12位），写出清除码后恢复初始码长
	 */
	private class BlockWriter {
		int codeSize;
		int nextCode;
		boolean clearFlag;
		private int accumulator;
		private int bits;
		private ByteArrayOutputStream block = new ByteArrayOutputStream(255);
		private final int initCodeSize;

		BlockWriter(int initCodeSize) {
			this.initCodeSize = initCodeSize;
			this.codeSize = initCodeSize;
		}

		void emit(int code) throws IOException {
			// Codes are packed least significant bit first. bits is at most 7 before a code of at
			// most 12 bits is added, so the accumulator cannot overflow.
			accumulator |= code << bits;
			bits += codeSize;
			while (bits >= 8) {
				writeByte(accumulator & 0xff);
				accumulator >>>= 8;
				bits -= 8;
			}
			if (clearFlag) {
				codeSize = initCodeSize;
				clearFlag = false;
			} else if (codeSize < 12 && nextCode > (1 << codeSize) - 1) {
				codeSize++;
			}
		}

		void writeByte(int b) throws IOException {
			block.write(b);
			// A full 255-byte buffer goes out immediately as one sub-block.
			if (block.size() == 255) {
				flushBlock();
			}
		}

		void flush() throws IOException {
			// Leftover bits are zero-padded into a final byte.
			if (bits > 0) {
				writeByte(accumulator & 0xff);
				accumulator = 0;
				bits = 0;
			}
			flushBlock();
		}

		private void flushBlock() throws IOException {
			if (block.size() > 0) {
				// Each sub-block is a length byte followed by that many data bytes.
				out.write(block.size());
				block.writeTo(out);
				block.reset();
			}
		}
	}

	private void writeShort(int value) throws IOException {
		// 16-bit values are little-endian: 300 is written as 44, then 1.
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}
}
