// Stand-in for the game-center SDK's purchase info (obfuscated setters): it only keeps the values.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

    private String cpOrderId;
    private int quantity;
    private String productCode;

    public void a(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void b(int quantity) {
        this.quantity = quantity;
    }

    public void c(String productCode) {
        this.productCode = productCode;
    }
}
