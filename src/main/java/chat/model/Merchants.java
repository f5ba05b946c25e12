package chat.model;

/**
 * 聊天范围下的商家，由 merchants 数组解析而来。
 * businessScopes 被 ChatHeadAgent 当作聊天对象的 membersPkno 使用。
 */
public class Merchants {

    private String businessScopes;

    public String getBusinessScopes() {
        return businessScopes;
    }

    public void setBusinessScopes(String businessScopes) {
        this.businessScopes = businessScopes;
    }
}
