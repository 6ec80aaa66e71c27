/*
 * Callback for passing a single loaded value of type T back to the caller.
 */
package com.ry.ticketcheck.http;

public interface IOnDataCallBack<T> {
    void onDataCallBack(T t);
}
