/*
 * Plain bean of one charge point, with a no-argument constructor and a getter and setter per
 * field. ListPopWindowAdapter shows type_name and the price. PayDialog sends chargepoint_id and
 * rmb when ordering and passes gold on as the gold to record.
 */
package cn.tellanor.client.entity;

/**
 * One charge point of a game from money/single_gamepack_info_ex_137.
 */
public class ChargePointsEntity {
    private int chargepoint_id;
    private String type_name; // 名称
    private String name; // 说明（HTML）
    private int gold; // -1 表示不支持
    /**
     * Divided by 100f both for display and for the order request, so 600 becomes 6.0.
     */
    private int rmb; // 价格（分）
    private int cp_type; // 1..5
    private int cp_status; // 0 可购买
    private String xiaomi_code;

    public ChargePointsEntity() {
    }

    public int getChargepoint_id() {
        return chargepoint_id;
    }

    public void setChargepoint_id(int chargepoint_id) {
        this.chargepoint_id = chargepoint_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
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

    public int getRmb() {
        return rmb;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getCp_type() {
        return cp_type;
    }

    public void setCp_type(int cp_type) {
        this.cp_type = cp_type;
    }

    public int getCp_status() {
        return cp_status;
    }

    public void setCp_status(int cp_status) {
        this.cp_status = cp_status;
    }

    public String getXiaomi_code() {
        return xiaomi_code;
    }

    public void setXiaomi_code(String xiaomi_code) {
        this.xiaomi_code = xiaomi_code;
    }
}
