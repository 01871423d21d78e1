/*
 * Lookup table from SortMode ordinals to the case numbers 1, 2 and 3 for NONE, DELAY and
 * BANDWIDTH; sized from values(), so an ordinal with no entry stays 0.
 */
package cn.tellanor.client.activities;

class SortModeSwitchMap {
    static final int[] cases = new int[SortMode.values().length];

    SortModeSwitchMap() {
    }

    static {
        try {
            cases[SortMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[SortMode.DELAY.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            cases[SortMode.BANDWIDTH.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
