package com.rentedex.mobile.android.model.common.selector.sourceforge.pinyin4j.sparta.xpath;

/**
 * Defines the node test and boolean expression visitor interface used to perform operations on parsed xpath
 * expressions.
 */
public interface Visitor extends NodeTestVisitor, BooleanExprVisitor {

}
