/*
 * Data holder for an order: its number, paid amount, logistics text, a second order number and its
 * detail lines, with plain getters and setters. It does not implement Serializable, so unlike
 * HouseRent and User it cannot be passed as a Serializable extra.
 */
package cn.norvevio.shequbao.model;

import java.util.List;

public class OrderInfo {

    private String orderNo;
    /**
     * A primitive, so it reads 0.0 when never set, while the String and List fields read null.
     */
    private double payAmount;
    private String logisticsSum;
    private String generateOrdersNo;
    private List<OrderDetail> orderDetailList;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getLogisticsSum() {
        return logisticsSum;
    }

    public void setLogisticsSum(String logisticsSum) {
        this.logisticsSum = logisticsSum;
    }

    public String getGenerateOrdersNo() {
        return generateOrdersNo;
    }

    public void setGenerateOrdersNo(String generateOrdersNo) {
        this.generateOrdersNo = generateOrdersNo;
    }

    /**
     * Returns the stored list itself, so changes made through it change this order; it is null
     * until set.
     */
    public List<OrderDetail> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }
}
