/*
 * Plain data holder for one rental listing, with a getter and setter per field and no logic or
 * validation. Every field is a String, including price, the counts and floor, so values keep
 * exactly the text they were set with and any numeric use must parse them first. Because the class
 * is Serializable, a whole instance can be put into an Intent extra or a Bundle, and all its
 * fields travel with it. Fields never set read back as null.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class HouseRent implements Serializable {

    /**
     * A String too, so its format is whatever the setter received; nothing here parses or orders
     * it.
     */
    private String inputTime;
    private String communityName;
    /**
     * Kept as text, so "1500" and "1500.00" stay different values; nothing here converts or
     * compares them.
     */
    private String price;
    private String monthPrice;
    private String houseNum;
    private String hallNum;
    private String toiletNum;
    private String floor;
    private String content;
    private String typeDesc;
    private String housePhone;
    private String houseDescribe;
    private String houseTitle;
    /**
     * Images sit in four fixed slots rather than a list. Unset slots stay null, and nothing here
     * tracks which ones are filled.
     */
    private String descImage1;
    private String descImage2;
    private String descImage3;
    private String descImage4;

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getHallNum() {
        return hallNum;
    }

    public void setHallNum(String hallNum) {
        this.hallNum = hallNum;
    }

    public String getToiletNum() {
        return toiletNum;
    }

    public void setToiletNum(String toiletNum) {
        this.toiletNum = toiletNum;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getHousePhone() {
        return housePhone;
    }

    public void setHousePhone(String housePhone) {
        this.housePhone = housePhone;
    }

    public String getHouseDescribe() {
        return houseDescribe;
    }

    public void setHouseDescribe(String houseDescribe) {
        this.houseDescribe = houseDescribe;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getDescImage1() {
        return descImage1;
    }

    public void setDescImage1(String descImage1) {
        this.descImage1 = descImage1;
    }

    public String getDescImage2() {
        return descImage2;
    }

    public void setDescImage2(String descImage2) {
        this.descImage2 = descImage2;
    }

    public String getDescImage3() {
        return descImage3;
    }

    public void setDescImage3(String descImage3) {
        this.descImage3 = descImage3;
    }

    public String getDescImage4() {
        return descImage4;
    }

    public void setDescImage4(String descImage4) {
        this.descImage4 = descImage4;
    }
}
