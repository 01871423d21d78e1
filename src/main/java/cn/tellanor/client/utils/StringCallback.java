/*
 * Declares a callback with a single method that receives one String result.
 */
package cn.tellanor.client.utils;

public interface StringCallback {
    void onResult(String val);
}
