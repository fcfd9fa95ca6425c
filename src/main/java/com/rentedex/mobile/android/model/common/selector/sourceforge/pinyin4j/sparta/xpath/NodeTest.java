package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * The node test part of an xpath step, such as "text()" or ".".
 */
public abstract class NodeTest {

  public abstract void accept(Visitor visitor) throws XPathException;

  /**
   * Whether the test selects string values (text) rather than nodes.
   */
  public abstract boolean isStringValue();

}
