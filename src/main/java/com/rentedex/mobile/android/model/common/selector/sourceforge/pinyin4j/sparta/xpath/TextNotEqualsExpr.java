/*
 * XPath predicate node for a text inequality test; accept dispatches itself to the visitor and
 * toString passes "!=" to the parent.
 */
package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

public class TextNotEqualsExpr extends TextCompareExpr {

  TextNotEqualsExpr(String value) {
    super(value);
  }

  public void accept(BooleanExprVisitor visitor) throws XPathException {
    visitor.visit(this);
  }

  public String toString() {
    return toString("!=");
  }
}
