/*
 * Holds one merchant heading in the customer service list. The key and the phone have setters only
 * and cannot be read back through this type. The display name, merchant name and merchant address
 * each have a getter.
 */
package chat.model;

/**
 * 客服列表中的商家(标题行)，merchantsPk 是客服接口返回对象的 key。
 */
public class CustomerService {

    private String merchantsPk;
    private String merchantsName;
    private String merchantsPhone;
    private String merchantsAddress;
    private String name;

    public void setMerchantsPk(String merchantsPk) {
        this.merchantsPk = merchantsPk;
    }

    public String getMerchantsName() {
        return merchantsName;
    }

    public void setMerchantsName(String merchantsName) {
        this.merchantsName = merchantsName;
    }

    public void setMerchantsPhone(String merchantsPhone) {
        this.merchantsPhone = merchantsPhone;
    }

    public String getMerchantsAddress() {
        return merchantsAddress;
    }

    public void setMerchantsAddress(String merchantsAddress) {
        this.merchantsAddress = merchantsAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
