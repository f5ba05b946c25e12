/*
 * Contract for a pull-to-refresh header: four state constants, plus calls for finger movement, for
 * release (which returns whether a refresh was triggered) and for completion.
 */
package cn.norvevio.shequbao.view.recyclerview;

interface BaseRefreshHeader {

    /**
     * 正常状态
     */
    int STATE_NORMAL = 0;

    /**
     * 松开刷新
     */
    int STATE_RELEASE_TO_REFRESH = 1;

    /**
     * 正在刷新
     */
    int STATE_REFRESHING = 2;

    /**
     * 刷新完成
     */
    int STATE_DONE = 3;


    //手指移动处理部位
    void onMove(float delta);


    //释放后的处理部位，如果超过临界点，执行释放刷新
    boolean releaseAction();

    //完成刷新操作
    void refreshComplete();

}
