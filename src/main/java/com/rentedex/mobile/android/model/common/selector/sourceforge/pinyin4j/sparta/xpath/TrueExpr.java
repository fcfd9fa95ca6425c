package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * A trival boolean expression. Its value is true.
 */
public class TrueExpr extends BooleanExpr {

  static final TrueExpr INSTANCE = new TrueExpr();

  private TrueExpr() {
  }

  public void accept(BooleanExprVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Renders as empty text, since a predicate that is always true has no written form.
   */
  public String toString() {
    return "";
  }
}
