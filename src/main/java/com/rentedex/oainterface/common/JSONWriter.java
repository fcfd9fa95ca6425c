/*
 * Prints JSON fragments to a PrintWriter as the caller directs. It keeps no state besides an
 * indent count, so callers must emit names, values, commas and brackets in a valid order
 * themselves. writeProperty and writeFileObject combine name and value writing, and every name and
 * quoted value passes through quoteValue for escaping. Nothing here flushes, so output can stay
 * buffered in the PrintWriter until the caller flushes it.
 */
package com.rentedex.oainterface.common;

import java.io.PrintWriter;
import java.io.Writer;

public class JSONWriter
{
  private static final String C_cQuote = "\"";//双引号
  private static final String C_cColon = ":";  //冒号
  private static final String C_cComma = ",";  //逗号

  private static final String C_cObjectStart = "{";
  private static final String C_cObjectEnd = "}";
  private static final String C_cArrayStart = "[";
  private static final String C_cArrayEnd = "]";

  /**
   * Indent width read by writeNextLine; it moves in steps of 2, so addSpace and decSpace calls
   * should pair up.
   */
  private int spaceCount;

  private PrintWriter out;
  
  public JSONWriter(Writer aWriter)
  {
    if(aWriter == null)
    {
      throw new RuntimeException("aWriter is NULL!");
    }
    // An existing PrintWriter is used directly; any other Writer is wrapped in a new one.
    if (aWriter instanceof PrintWriter)
    {
      this.out = (PrintWriter) aWriter;
    }
    else
    {
      this.out = new PrintWriter(aWriter);
    }
  }


  public void addSpace()
  {
    spaceCount += 2;
  }
  
  public void decSpace()
  {
    spaceCount -= 2;
  }
  
  /**
   * Emits "name":{"fileShowName":...,"fileID":...}; a null show name or ID is written as the bare
   * token null.
   */
  public void writeFileObject(String aName, String aFileShowName, String afileID)
  {
    this.writePropertyName(aName);
    this.writeObjectStart();
    
      //FileShowName="转换后的字符串"
    this.writeProperty("fileShowName",aFileShowName,true);
    this.writeValueSplit();
    
      //FileID="转换后的字符串"
    this.writeProperty("fileID",afileID,true);
    
    this.writeObjectEnd();
  }
  
  
  public void writeValueSplit()
  {
    this.out.print(C_cComma);
  }

  public void writeNextLine()
  {
    // Line breaks are CRLF, followed by the indent for the current spaceCount.
    this.out.print("\r\n");
    this.out.print(getCurrentSpace());
  }

  public void writeObjectStart()
  {
    this.out.print(C_cObjectStart);
  }
  public void writeObjectEnd()
  {
    this.out.print(C_cObjectEnd);
  }

  public void writeArrayStart()
  {
    this.out.print(C_cArrayStart);
  }
  public void writeArrayEnd()
  {
    this.out.print(C_cArrayEnd);
  }

  public void writeProperty(String aName, String aValue, boolean hasQuote)
  {
    writePropertyName(aName);
    writePropertyValue(aValue, hasQuote);
  }

  public void writePropertyValue(String aValue, boolean hasQuote)
  {
    // With hasQuote false the value is printed raw, so the caller must pass valid JSON such as a
    // number or true; a null then prints as null.
    if (hasQuote)
    {
      this.out.print(quoteValue(aValue));
    }
    else
    {
      this.out.print(aValue);
    }
 
  }
  
  public void writePropertyName(String aName)
  {
    // quoteValue already wraps the name in double quotes
    this.out.print(quoteValue(aName));
    this.out.print(C_cColon);
  }

  /**
   * Throws when the two type codes differ; for example, a check type of 3 against an object type
   * of 5 gives a message naming both.
   */
  public void checkObjType(int aCheckType, int aObjectType, String aMsg)
  {
    //如果不匹配,就抛出一个异常
    if (aCheckType != aObjectType)
    {
      throw new RuntimeException(aMsg + "的类型不正确,需要" + aCheckType + "类型数据,type=" + aObjectType);
    }
  }

  public String getCurrentSpace()
  {
    return com.rentedex.oainterface.util.Tools.space(spaceCount);
  }
  
  /**
   * Produce a string in double quotes with backslash sequences in all the
   * right places. A backslash will be inserted within </, allowing JSON
   * text to be delivered in HTML. In JSON text, a string cannot contain a
   * control character or an unescaped quote or backslash.
   *
   * @param aValue A String
   * @return A String correctly formatted for insertion in a JSON text.
   */
    private static String quoteValue(String aValue)
    {
      String result;
    
      // Null maps to the bare token null and the empty string to two quote characters; only
      // non-empty text is scanned.
      if (aValue == null) {
        result = "null";
      } else if (aValue.length() > 0)
      {
        char b;
        char c = 0;
        int i;
        int len = aValue.length();
        StringBuilder sb = new StringBuilder(len + 4);
        String temp;
        sb.append('"');
        for (i = 0; i < len; i += 1) {
          // b keeps the previous character so "/" is escaped only after "<", which turns "</" into
          // "<\/".
          b = c;
          c = aValue.charAt(i);
          switch (c) {
          case '\\':
          case '"':
            sb.append('\\');
            sb.append(c);
            break;
          case '/':
            if (b == '<') {
              sb.append('\\');
            }
            sb.append(c);
            break;
          case '\b':
            sb.append("\\b");
            break;
          case '\t':
            sb.append("\\t");
            break;
          case '\n':
            sb.append("\\n");
            break;
          case '\f':
            sb.append("\\f");
            break;
          case '\r':
            sb.append("\\r");
            break;
          default:
            if (c < ' ' || (c >= '\u0080' && c < '\u00a0') ||
                           (c >= '\u2000' && c < '\u2100'))
            {
              temp = "000" + Integer.toHexString(c);
              sb.append("\\u" + temp.substring(temp.length() - 4));
            } else {
              sb.append(c);
            }
          }
        }
        sb.append('"');
        result = sb.toString();
      }
      else
      {
        result =  "\"\"";
      }
      
      return result;
    }
  
  
}
