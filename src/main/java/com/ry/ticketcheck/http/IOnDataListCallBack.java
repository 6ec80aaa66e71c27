/*
 * Callback for passing a loaded list of T items back to the caller.
 */
package com.ry.ticketcheck.http;

import java.util.List;

public interface IOnDataListCallBack<T> {
    void onDataListCallBack(List<T> list);
}
