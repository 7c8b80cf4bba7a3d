package com.veldalin.caipu.manager.async;

/**
 * The outcome that an asynchronous manager call hands to its AsyncManagerListener.
 */
public class AsyncManagerResult {
}
