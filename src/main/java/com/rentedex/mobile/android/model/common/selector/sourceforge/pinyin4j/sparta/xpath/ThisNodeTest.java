/*
 * Singleton XPath node test printed as ".", reached only through INSTANCE; it reports no string
 * value and dispatches itself to visitors.
 */
package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

public class ThisNodeTest extends NodeTest 
{
  static final ThisNodeTest INSTANCE = new ThisNodeTest();
  
  private ThisNodeTest() {}

  public void accept(Visitor visitor) {
    visitor.visit(this);
  }

  public boolean isStringValue() {
    return false;
  }

  public String toString() {
    return ".";
  }
}
