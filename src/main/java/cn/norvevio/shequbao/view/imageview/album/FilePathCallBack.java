/*
 * Callback that receives a file path together with an integer position.
 */
package cn.norvevio.shequbao.view.imageview.album;

public interface FilePathCallBack {
    void callBack(String filePath,int position);
}
