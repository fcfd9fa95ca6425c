package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * Thrown when an xpath expression is malformed or cannot be applied.
 */
public class XPathException extends Exception {

  private static final long serialVersionUID = 1L;

  public XPathException(String msg) {
    super(msg);
  }
}
