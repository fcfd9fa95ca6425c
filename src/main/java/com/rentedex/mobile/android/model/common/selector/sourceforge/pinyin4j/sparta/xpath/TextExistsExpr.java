/*
 * Shared XPath predicate printed as "[text()]"; the private constructor makes INSTANCE the only
 * object, and accept dispatches it to the visitor.
 */
package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

public class TextExistsExpr extends BooleanExpr {

  static final TextExistsExpr INSTANCE = new TextExistsExpr();

  private TextExistsExpr() {
  }

  public void accept(BooleanExprVisitor visitor) throws XPathException {
    visitor.visit(this);
  }

  public String toString() {
    return "[text()]";
  }
}
