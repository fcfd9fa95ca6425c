/*
 * Executor type that providers receive; its only declared operation is canncel.
 */
package com.rentedex.m1.base.handler;

public interface IDataRequestExecutor {

    public void canncel();
}
