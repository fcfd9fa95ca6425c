/*
 * Singleton XPath node test printed as "text()", reached only through INSTANCE; it reports a
 * string value and dispatches itself to visitors.
 */
package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

public class TextTest extends NodeTest {

  static final TextTest INSTANCE = new TextTest();

  private TextTest() {
  }

  public void accept(Visitor visitor) throws XPathException {
    visitor.visit(this);
  }

  public boolean isStringValue() {
    return true;
  }

  public String toString() {
    return "text()";
  }
}
