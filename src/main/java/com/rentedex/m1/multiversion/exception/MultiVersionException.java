/*
 * Unchecked base exception for multi-version errors; each constructor forwards its arguments to
 * RuntimeException.
 */
package com.rentedex.m1.multiversion.exception;

/**
 * 功能：多版本异常基类
 */
public class MultiVersionException extends RuntimeException{

	public MultiVersionException() {
		super();
	}
	
	public MultiVersionException(String s) {
		super(s);
	}
	
	public MultiVersionException(String s, Throwable throwable) {
		super(s, throwable);
	}
}
