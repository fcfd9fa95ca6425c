/*
 * Validates user-entered text with two precompiled patterns. The title checks return null when the
 * text passes and an English message otherwise, so callers test the result for null. The tag check
 * returns a boolean.
 */
package com.rentedex.oainterface.mobile.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * StringValidator.
 * 与字符串校验相关的工具类。
 *
 */
public class StringValidatorUtils {

    /**
     * The character class matches a single quote, a double quote, a newline, a carriage return,
     * '<' or '>'.
     */
    public static final Pattern checkTitlePattern = Pattern.compile("['\"\n\r\\<>]");

    /**
     * A null or empty title gets the "null or empty" message before the pattern runs. Otherwise
     * find() flags a forbidden character anywhere, so "a<b" fails.
     */
    public static String checkTitleWithSimplePrompt(String title){
        String errorMsg = null;
        if(title == null || title.equals("")){
            errorMsg = "The title's value is null or empty,please fill title.";
        }else {

            Matcher m = checkTitlePattern.matcher(title);
            if(m.find()){
                errorMsg = "The title contain invalid char!Please input again.";
            }
        }
        return errorMsg;
    }
    /**
     * Reports only the first forbidden character. For "ab>c", m.start() is 2 and m.group() is ">".
     * An empty title has no match and returns null.
     */
    public static String checkTitleWithDetailPrompt(String title){
        String errorMsg = null;
        Matcher m = checkTitlePattern.matcher(title);
        if(m.find()){
            errorMsg = "The title contain invalid char!Please input again.\r\n"+
                       "The invalid char index is "+m.start()+" and it's value is \"" + m.group() + "\".The invalid " +
                    "chars are:\" ' \\ < > enter newline";
        }
        return errorMsg;
    }

    /**
     * The first alternative needs an opening tag, some text and a closing tag, so "<b>x</b>"
     * matches. The second matches a self-closing form such as "<br />", which needs the space
     * before "/>".
     */
    public static final Pattern checkHtmlTagPattern = Pattern.compile("<(.*)>.*<\\/(.*)>|<(.*) \\/>");

    public static boolean isContainHtmlTag(String str){
        Matcher m = checkHtmlTagPattern.matcher(str);
        return m.find();
    }
}
