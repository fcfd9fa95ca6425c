/*
 * Line list of key=value text with two lookup styles. A key at the start of a line takes the rest
 * of that line, while a key found after a semicolon inside a line takes the text up to the next
 * semicolon. setKeyValue grows semicolon-separated name lists under a key, and getMarkNameList
 * copies the lines with a given prefix into a new list.
 */
package com.almetix.iappoffice.file;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行保存的"键=值"文本，如"PAGES=3"、"MarkName1=a;b"。
 * 一行中也可有分号分隔的多个字段，如"_H=1123;_W=794;_I=..."。
 */
public class StringList {

	private List<String> lines = new ArrayList<String>();

	public void add(String line) {
		// Null is stored as an empty string, so later startsWith calls never meet null.
		lines.add(line == null ? "" : line);
	}

	public int count() {
		return lines.size();
	}

	public String getText(int index) {
		return lines.get(index);
	}

	/**
	 * 取键的值：以键开头的行取其后的全部内容；否则在行内分号分隔的字段中找，取到下一个分号为止。
	 * 没有时返回""
	 * 
	 * @param key
	 *            含"="的键，如"PAGES="
	 */
	public String getKeyValue(String key) {
		for (String line : lines) {
			// Line-start matches are checked across all lines before any inline search, so they
			// win.
			if (line.startsWith(key)) {
				return line.substring(key.length());
			}
		}
		for (String line : lines) {
			// Only fields after a semicolon match inline. For "_H=1123;_W=794" and key "_W=",
			// start lands after "_W=" and the result is "794".
			int index = line.indexOf(";" + key);
			if (index >= 0) {
				int start = index + 1 + key.length();
				int end = line.indexOf(';', start);
				return end < 0 ? line.substring(start) : line.substring(start, end);
			}
		}
		return "";
	}

	/**
	 * 把名称加入键的值（分号分隔）；还没有该键时新加一行。已有的名称不重复加入
	 */
	public void setKeyValue(String key, String name) {
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.startsWith(key)) {
				String value = line.substring(key.length());
				// With value "a;b", name "b" changes nothing and name "c" gives "a;b;c".
				for (String item : value.split(";")) {
					if (item.equals(name)) {
						return;
					}
				}
				// An empty value gets no leading separator.
				if (value.length() > 0 && !value.endsWith(";")) {
					value += ";";
				}
				lines.set(i, key + value + name);
				return;
			}
		}
		lines.add(key + name);
	}

	/**
	 * 以prefix开头的各行，如getMarkNameList("MarkName")得到各页的批注名行
	 */
	public StringList getMarkNameList(String prefix) {
		StringList result = new StringList();
		for (String line : lines) {
			if (line.startsWith(prefix)) {
				result.add(line);
			}
		}
		return result;
	}
}
