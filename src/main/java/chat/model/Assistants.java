/*
 * Plain holder for one support assistant: the member key, the nickname and the avatar image URL.
 * Each is set after parsing and read back through its getter without checks.
 */
package chat.model;

/**
 * 商家/物业的客服助手，由客服接口 assistants 数组解析而来。
 */
public class Assistants {

    private String membersPkno;
    private String nickName;
    private String headimageUrl;

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }
}
