/*
 * Bean that fastjson fills from the order object in PayOrderCallback, which is why it has a public
 * no-argument constructor and setters named after the server keys. All three fields are strings,
 * and total_fee is shown as received, with no conversion.
 */
package cn.tellanor.client.entity;

/**
 * An order from payment/get_order_data (pay_data.pay_config.coocaa).
 */
public class OrderEntity {
    private String out_trade_no; // 订单号
    private String subject; // 商品名称
    private String total_fee; // 金额

    public OrderEntity() {
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    @Override
    public String toString() {
        return "OrderEntity [out_trade_no=" + out_trade_no + ", subject=" + subject + ", total_fee=" + total_fee + "]";
    }
}
