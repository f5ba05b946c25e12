/*
 * Serializable data holder for a member, with getters and setters and no logic. All four fields
 * are Strings that stay null until set.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class User implements Serializable {

    private String loginName;
    private String password;
    private String membersPkno;
    private String headimageurl;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Returns exactly what setPassword stored; nothing is transformed here.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }
}
