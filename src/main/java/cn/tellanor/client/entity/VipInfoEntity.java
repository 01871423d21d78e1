/*
 * Plain bean of one VIP offer, with a no-argument constructor and one getter and setter per field,
 * holding no logic. month_num and deadline_time_increase are stored independently; nothing here
 * keeps them consistent or converts one into the other.
 */
package cn.tellanor.client.entity;

/**
 * One VIP charge point from money/vip_info, bought with gold.
 */
public class VipInfoEntity {
    private int chargepoint_id;
    private String name;
    private int gold;
    private int month_num;
    private long deadline_time_increase; // 增加的有效期（秒）

    public VipInfoEntity() {
    }

    public int getChargepoint_id() {
        return chargepoint_id;
    }

    public void setChargepoint_id(int chargepoint_id) {
        this.chargepoint_id = chargepoint_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getMonth_num() {
        return month_num;
    }

    public void setMonth_num(int month_num) {
        this.month_num = month_num;
    }

    public long getDeadline_time_increase() {
        return deadline_time_increase;
    }

    public void setDeadline_time_increase(long deadline_time_increase) {
        this.deadline_time_increase = deadline_time_increase;
    }
}
