/*
 * Constants only; declaration order gives NONE ordinal 0.
 */
package cn.tellanor.client.activities;

/**
 * Order of the server list: as the server sent it, by delay, or by bandwidth.
 */
enum SortMode {
    NONE,
    DELAY,
    BANDWIDTH
}
