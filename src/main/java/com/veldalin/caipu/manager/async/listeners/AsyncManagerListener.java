/*
 * Single-method callback through which an AsyncManagerResult is handed to a listener.
 */
package com.veldalin.caipu.manager.async.listeners;

import com.veldalin.caipu.manager.async.AsyncManagerResult;

public interface AsyncManagerListener
{
  void onResult(AsyncManagerResult result);
}
