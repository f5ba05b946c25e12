/*
 * Holds one chat contact as plain fields. Because headimageurl is an Object, a reader has to check
 * whether it holds a String or a drawable id before loading the picture. isDelete starts at 0, the
 * first IsDeleteType constant.
 */
package chat.model;

/**
 * 聊天联系人，由联系人接口返回的 memInfo 解析而来。
 * headimageurl 是 Object：服务器给的是图片地址字符串，头像栏第一个固定条目放的是本地 drawable id。
 * isDelete 保存 ChatHeadAdapter.IsDeleteType 的 ordinal。
 */
public class MemInfo {

    private String membersPkno;
    private String nickName;
    private Object headimageurl;
    private int isDelete;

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

    public Object getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(Object headimageurl) {
        this.headimageurl = headimageurl;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
