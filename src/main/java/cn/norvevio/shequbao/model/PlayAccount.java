/*
 * Serializable pair of two strings, a server address and a viewing code, with plain accessors.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * @describe 视频播放的服务器地址和观看码
 */

public class PlayAccount implements Serializable {
    /**
     * Held as text, with no format check on either value.
     */
    private String serverIp;
    private String freeviewCode;

    public String getFreeviewCode() {
        return freeviewCode;
    }

    public void setFreeviewCode(String freeviewCode) {
        this.freeviewCode = freeviewCode;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
}
