package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * An XPath predicate (the part in square brackets) that evaluates to true or false.
 */
public abstract class BooleanExpr {

  public abstract void accept(BooleanExprVisitor visitor) throws XPathException;

}
