package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * Visitor over the boolean (predicate) expressions of a parsed xpath.
 */
public interface BooleanExprVisitor {

  void visit(TrueExpr a);

  void visit(TextExistsExpr a) throws XPathException;

  void visit(TextEqualsExpr a) throws XPathException;

  void visit(TextNotEqualsExpr a) throws XPathException;

}
