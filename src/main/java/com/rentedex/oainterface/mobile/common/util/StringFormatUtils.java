package com.rentedex.oainterface.mobile.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * String format utils.
 * 字符串格式化
 * 
 *
 */
public class StringFormatUtils {
    
    /**
     * This method format the error string.
     * This method is mainly used to gen the error message string
     * 
     * @param errorMsg error massage
     * @param paramName parameter name
     * @param parameterValue value of parameter
     * @return formated error message string
     */
    public static String formatSpecExceptionStr(String errorMsg, String paramName, String parameterValue) {
        // Example: ("Bad value", "id", "5") gives "Bad value ! id = 5.".
        return String.format("%1$s ! %2$s = %3$s.", errorMsg, paramName, parameterValue);
    }
    
    /**
     * Format str with prefix and suffix.
     * Prefix is the string before value,  and the suffix is the string after value.
     * 
     * @param prefixStr prefix string
     * @param suffixStr suffix string
     * @param value the value of origin string
     * @return the formated string
     */
    public static String formatStrWithPrefixAndSuffix(String prefixStr, String suffixStr, String value) {
        // The value goes between prefix and suffix even though it is the last argument; ("<", ">",
        // "x") gives "<x>".
        return String.format("%1$s%2$s%3$s", prefixStr, value, suffixStr);
    }
    
    /**
     * Format match person.
     * 
     * @param depName department name
     * @param perName person name
     * @return string
     */
    public static String formatMatchPerson(String depName, String perName) {
        // Example: ("Dept", "Name") gives "[Dept]Name".
        return String.format("[%1$s]%2$s", depName, perName);
    }
    
    public static final String C_iDateTimeForm = "yyyy-MM-dd HH:mm:ss";
    /**
     * Format log separator.
     * 
     * @param date date
     * @param logSeparate log separate
     * @return string
     */
    public static String formatLogSeparate(Date date, String logSeparate) {
        // The timestamp uses the default locale's date-time style, not C_iDateTimeForm.
        DateFormat df = SimpleDateFormat.getDateTimeInstance(); 
        String currentTimeStr = df.format(date);
        // logSeparate is itself the format string, and its first %s receives the timestamp.
        return String.format(logSeparate, currentTimeStr);
    }
    
    /**
     * Maximum title length in characters kept by formatTitle.
     */
    public static final int C_iTitleCount = 15;
    /**
     * Format title.
     * 
     * @param title title content
     * @return string
     */
    public static String formatTitle(String title) {
        String realTitle = null;
        // A null title becomes an empty string, so callers never get null back.
        if(title == null){
            realTitle = "";
        }else {
            //如果长度大于15个字符，则只取前15个字符作为标题。
            int iLength = title.length();
            // A 20-character title comes back as its first 15 characters. A title of exactly 15 is
            // returned whole.
            if(iLength >= C_iTitleCount) {
                realTitle = title.substring(0, C_iTitleCount);
            }else {
                realTitle = title;
            }
        }
        return realTitle;
    }
    
    /**
     * Format date time.
     * 
     * @param date  date
     * @return  string
     */
    public static String dateTimeStr(String date) {
        if(date == null)
            return null;
        
        // Parsing and then formatting with the same pattern normalizes the input. For example,
        // "2020-1-5" comes back as "2020-01-05".
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date date_ = null;
        try {
            date_ = sd.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(formatSpecExceptionStr("Unparseable date", "date", date), e);
        }
        return sd.format(date_);
    }
    public static final String C_iDateDayForm = "yyyy-MM-dd";
    /**
     * Format date day.
     * 
     * @param date date
     * @return string
     */
    public static String dateDayStr(String date) {
        if(date == null)
            return null;
        
        SimpleDateFormat sd = new SimpleDateFormat(C_iDateDayForm);
        Date date_ = null;
        try {
            date_ = sd.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(formatSpecExceptionStr("Unparseable date", "date", date), e);
        }
        return sd.format(date_);
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat keeps mutable state and must
     * not be shared between threads.
     */
    public static String getDateString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(C_iDateDayForm);
        return format.format(date);
    }


	public static Date parseDate(String date) {
		// The accepted input depends on the JVM's default locale, because this uses the locale's
		// default date style.
		DateFormat df = DateFormat.getDateInstance();
    	
    	Date dd = new Date();
    	try {
			 dd = df.parse(date);
		} catch (Exception e) {
			// falls back to the current date
		}
    	return dd;
	}

    public static String formatInvalidEventCodeStr(String eventName){
        return String.format("Invalid %1$s event code!", eventName);
    }

    public static String[] transformListToStringArray(List<String> strList){
        // A null list maps to null, not to an empty array.
        if(strList == null){
            return null;
        }else {
            // The array is sized to the list, so toArray fills and returns this same array.
            String[] retArray = new String[strList.size()];
            return strList.toArray(retArray);
        }
    }

    public static String getRightStringContent(String content){

        String retContent = null;
        int len = 0;
        if(content != null){
            len = content.length();
        }

        // Strings of 10 characters or fewer get ten trailing spaces. For example, "abc" becomes 13
        // characters. Null becomes ten spaces, and longer strings are returned unchanged.
        if(len <= 10){
            if(content == null){
                retContent = "          ";
            }else {
                retContent = content + "          ";
            }
        }else {
            retContent = content;
        }
        return retContent;
    }
}
