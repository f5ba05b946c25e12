/*
 * Holds one service entry with an id, title, icon and target, built either empty or from three
 * strings.
 */
package cn.norvevio.shequbao.model;

/**
 * @describe: 服务类的标签
 */

public class ServiceFunction {
    private int id;
    private String funcTitle;// 标签标题
    private String funcIcon;// 标签图片
    private String target;// 跳转的目标activity

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ServiceFunction() {

    }

    /**
     * Leaves id at its default of 0, so callers that need a distinct id must call setId
     * afterwards.
     */
    public ServiceFunction(String funcTitle, String funcIcon, String target) {
        this.funcTitle = funcTitle;
        this.funcIcon = funcIcon;
        this.target = target;
    }

    public String getFuncTitle() {
        return funcTitle;
    }

    public void setFuncTitle(String funcTitle) {
        this.funcTitle = funcTitle;
    }

    public String getFuncIcon() {
        return funcIcon;
    }

    public void setFuncIcon(String funcIcon) {
        this.funcIcon = funcIcon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
