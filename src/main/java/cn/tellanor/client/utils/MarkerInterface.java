/*
 * Declares an interface with no methods or constants.
 */
package cn.tellanor.client.utils;

public interface MarkerInterface {
}
