package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * Compares the text of a node with a constant string, e.g. [text()='value'].
 */
public abstract class TextCompareExpr extends BooleanExpr {

  private final String value_;

  TextCompareExpr(String value) {
    value_ = value;
  }

  public String getValue() {
    return value_;
  }

  protected String toString(String op) {
    return "[text()" + op + "'" + value_ + "']";
  }
}
