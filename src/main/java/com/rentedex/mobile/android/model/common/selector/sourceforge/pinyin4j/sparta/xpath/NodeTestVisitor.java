package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * Visitor over the node tests of a parsed xpath.
 */
public interface NodeTestVisitor {

  void visit(ThisNodeTest a);

  void visit(TextTest a) throws XPathException;

}
