/*
 * Callback with no arguments, run after album lists are rebuilt.
 */
package cn.norvevio.shequbao.view.imageview.album;

public interface OtherCallBack {
    void callBack();
}
