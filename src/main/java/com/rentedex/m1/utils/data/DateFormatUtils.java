package com.rentedex.m1.utils.data;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：日期时间格式化工具类
 */
public class DateFormatUtils {
	
	public static final String C_sDateStyle_1 = "yyyy-MM-dd HH:mm:ss";
	public static final String C_sDateStyle_2 = "yyyy-MM-dd HH:mm";
	
	/**
	 * 功能：把Date转换成字符串
	 * @param date 日期
	 * @param formatStr 格式化字符串
	 * @return 格式化后字符串
	 */
	public static String formatDate(Date date, String formatStr)
	{
		// A new SimpleDateFormat is made on each call because that class is not thread-safe. A
		// null date returns null.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String format = null;
		if(date != null)
		{
			format = sdf.format(date);
		}
		return format;
	}
	
	/**
	 * 功能：把Timestamp转换成字符串
	 * @param ts 时间戳
	 * @param formatStr 格式化字符串
	 * @return 格式化后字符串
	 */
	public static String formatTimestamp(Timestamp ts, String formatStr)
	{
		String timeStampStr = null;
		if(ts != null)
		{
			Date date = new Date(ts.getTime());
			timeStampStr = formatDate(date, formatStr);
		}
		return timeStampStr;
	}
	
	/**
	 * 功能：把字符串转变为Date（不报出异常）
	 * @param dateStr 时间字符串
	 * @param formatStr 格式化字符串
	 * @return 日期对象
	 */
	public static Date parseDate(String dateStr, String formatStr)
	{
		if((null == dateStr) || ("".equals(dateStr)))
		{
			return null;
		}
		// The formatter is lenient by default and may stop before the end of the text. Text that
		// cannot be parsed is logged and gives null, not an exception.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		Date date = null;
		try
		{
			date = sdf.parse(dateStr);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 功能：把字符串转变为TimeStamp
	 * @param timeStampStr 时间字符串
	 * @param formatStr 格式化字符串
	 * @return 时间戳对象
	 */
	public static Timestamp parseTimestamp(String timeStampStr, String formatStr)
	{
		// Empty, null and unparseable text all give null here.
		Date date = parseDate(timeStampStr, formatStr);
		Timestamp ts = null;
		if(date != null)
		{
			ts = new Timestamp(date.getTime());
		}
		return ts;
	}
}
