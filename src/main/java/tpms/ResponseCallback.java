/*
 * Declares a single callback that receives a reply byte array.
 */
package tpms;

/**
 * 获取TMPS回调
 */

public interface ResponseCallback {
    void onResponse(byte[] response);
}
