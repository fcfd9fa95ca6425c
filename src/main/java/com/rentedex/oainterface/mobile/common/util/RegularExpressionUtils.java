/*
 * Splits a path into directory, file name, base name and extension with one shared precompiled
 * pattern, after turning backslashes into slashes.
 */
package com.rentedex.oainterface.mobile.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExpressionUtils {
     
     private final static Pattern DISK_PATH_PATTERN = Pattern.compile("([a-zA-Z|:]*/(.*/)*)((.*)\\.(\\w*))");

     /**
      * <p>方法说明：检查路径名是否合法，返回路径，文件名，文件扩展名</p>
      * @param path 要检查的路径
      * @return 路径，文件名，扩展名的String[],如果错误，返回null
      */
     
     public static String[] checkFile(String path)
     {
          path = path.replace("\\", "/");
          Matcher 檢查=DISK_PATH_PATTERN.matcher( path);
          // For C:\a\b.txt the groups are C:/a/, b.txt, b and txt; when no slash is later followed
          // by a dot, nothing matches and null is returned.
          if (檢查.find())
          {
        	   String[] 結果 = {
                            檢查.group(1), 檢查.group(3), 檢查.group(4), 檢查.group(5)
                       };
               return 結果;
          }
          return null;
     }
}
