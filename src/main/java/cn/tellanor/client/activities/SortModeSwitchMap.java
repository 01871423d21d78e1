package cn.tellanor.client.activities;

class SortModeSwitchMap {
    /**
     * Maps each SortMode ordinal to a fixed case number from 1 to 3. A constant missing at runtime
     * raises NoSuchFieldError, which is ignored, so its slot stays 0.
     */
    static final int[] $SwitchMap$cn$tellanor$client$activities$SortMode = new int[SortMode.values().length];

    SortModeSwitchMap() {
    }

    static {
        try {
            $SwitchMap$cn$tellanor$client$activities$SortMode[SortMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$tellanor$client$activities$SortMode[SortMode.DELAY.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$cn$tellanor$client$activities$SortMode[SortMode.BANDWIDTH.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
