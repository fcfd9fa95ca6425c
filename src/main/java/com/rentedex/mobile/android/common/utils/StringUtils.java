/*
 * Static string helpers: XML escaping of markup characters, cutting a string to a display width
 * where chars above 127 count double, an emptiness test, the current clock time as text, and
 * lookup of a label in a string-array resource by index.
 */
package com.rentedex.mobile.android.common.utils;

import android.app.Activity;

import com.rentedex.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串操作工具
 */
public class StringUtils
{
	/**
	 * 对XML字符串转义处理
	 * 
	 * @param aValue
	 *            需要转义的字符串
	 * @return 转义结果字符串
	 */
	public static String Java2XMLStr(String aValue)
	{
		// null and "" are returned as given. Each char is escaped on its own, so the input "&lt;"
		// becomes "&amp;lt;".
		if (aValue != null && aValue.length() > 0)
		{
			// The extra 50 is only the starting capacity; the buffer grows if the escapes add
			// more.
			StringBuffer result = new StringBuffer(aValue.length() + 50);
			char ftemp;
			for (int i = 0; i < aValue.length(); i++)
			{
				ftemp = aValue.charAt(i);
				switch (ftemp)
				{
					case '<':
						result.append("&lt;");
						break;
					case '&':
						result.append("&amp;");
						break;
					case '>':
						result.append("&gt;");
						break;
					case '"':
						result.append("&quot;");
						break;
					default:
						result.append(ftemp);
						break;
				}

			}
			aValue = result.toString();
		}
		return aValue;
	}

	/**
	 * 截取字符串
	 * 
	 * @param s
	 *            字符串
	 * @param n
	 *            要截取的长度（英文字母数）
	 * @param t
	 *            是否在截取后增加"..."
	 * 
	 * @return 大于设定长度，则按设定长度截取后增加"..."表示截取，否则返回原始字符串
	 */
	public static String getSubString(String s, int n, boolean t)
	{
		String r = s;
		int byteNum = 0;
		if (!isEmpty(s))
		{
			// byteNum is the width budget in units: each of the n letters counts as two units, and
			// three units are held back for the "..." suffix. For example, n=2 with t=true gives
			// 4-3=1.
			byteNum = (t == false) ? n * 2 : n * 2 - 3;
			byte[] b = s.getBytes();
			char[] c = s.toCharArray();

			// The length test counts bytes in the platform-default encoding, not chars. "abcdef"
			// is 6 bytes, which is more than 4 and more than 1, so with n=2 and t=true it is cut
			// to "a...". With n=5 and t=false the budget is 10, so the string is returned whole.
			if (byteNum < b.length && b.length > n * 2)
			{
				StringBuffer sb = new StringBuffer("");
				int l = 0;
				for (int i = 0; i < c.length && l < byteNum; i++)
				{
					sb.append(c[i]);
					l++;
					// The budget check runs before each append, so a wide char added last can end
					// one unit past the budget.
					if (c[i] > 127)
					{
						l++;
					}
				}
				if (t == false)
				{
					sb.append("");
				}
				else
				{
					sb.append("...");
				}
				r = sb.toString();
			}
			else
			{
				r = s;
			}
		}
		return r;
	}

	/**
	 * 检测字符串是否为空
	 * 
	 * @param s
	 *            需要判断的字符串
	 *            
	 * @return true - 字符串为NULL或空字符串"" false - 字符串为有效字符串
	 */
	public static boolean isEmpty(String s)
	{
		return s == null || s.equals("");
	}

	public static String setListTime(String pDate)
	{
		String day = "";
		day = pDate;
		return day;
	}

	/** 根据手机时间取得当前时间（yyyy-MM-dd HH:mm:ss） */
	public static String getCurrentTime()
	{
		String today = "";
		Date date = new Date();
		SimpleDateFormat dataFore = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		today = dataFore.format(date.getTime());
		return today;
	}

	public static String getAttuoSting(int atuo, Activity activity)
	{
		String name = "";
		// Both -1 and any index outside the array give "".
		if (atuo == -1)
		{
			name = "";
		}
		else
		{
			String[] names = activity.getResources().getStringArray(R.array.flow_opinions_attu);
			if (names != null && atuo >= 0 && atuo < names.length)
			{
				name = names[atuo];
			}
		}
		return name;
	}

}
