/*
 * Holds one chat scope: its icon, name and key, the keys of its merchants and the parsed merchant
 * list. The key and the key array have setters only, so code reading this type can reach only the
 * icon, the name and the merchants.
 */
package chat.model;

import java.util.List;

/**
 * 聊天范围(经营范围)，scopePkNo 是接口返回对象的 key，merchants 是该范围下的商家。
 */
public class ChatScope {

    private String icon;
    private String name;
    private String scopePkNo;
    private String[] merchantsPknos;
    private List<Merchants> merchants;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScopePkNo(String scopePkNo) {
        this.scopePkNo = scopePkNo;
    }

    public void setMerchantsPknos(String[] merchantsPknos) {
        this.merchantsPknos = merchantsPknos;
    }

    public List<Merchants> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<Merchants> merchants) {
        this.merchants = merchants;
    }
}
