/*
 * Single callback with no arguments; PayDialog and AlipayFragment both implement it.
 */
package cn.tellanor.client.pay;

/**
 * Told when PayDialog has seen its order paid.
 */
public interface PayResultListener {
    void onPayResult();
}
