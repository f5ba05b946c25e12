/*
 * Serializable line of an order, holding a good's name and how many were bought.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * @describe: 订单详单
 */

public class OrderDetail implements Serializable {

    /**
     * An int, so an unset count reads 0, not null.
     */
    private int buyNum;
    private String goodName;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

}
