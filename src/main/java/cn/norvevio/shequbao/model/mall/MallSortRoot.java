/*
 * Serializable category node made of pkno, image, parent pkno, name and description strings, plus
 * a list of further MallSortRoot nodes, so one object can hold a category tree of any depth.
 * Nothing in this class ties parentPkno to the nested list; each is set independently.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;
import java.util.List;

public class MallSortRoot implements Serializable{

    private String catePkno;
    private String cateImg;
    private String parentPkno;
    private String cateName;
    private String cateDesc;

    /**
     * Self-typed child list; a node without children may hold null or an empty list, so a
     * recursive walk over the tree needs to stop on both.
     */
    private List<MallSortRoot> mallSortRootList;

    public List<MallSortRoot> getMallSortRootList() {
        return mallSortRootList;
    }

    public void setMallSortRootList(List<MallSortRoot> mallSortRootList) {
        this.mallSortRootList = mallSortRootList;
    }

    public String getCatePkno() {
        return catePkno;
    }

    public void setCatePkno(String catePkno) {
        this.catePkno = catePkno;
    }

    public String getCateImg() {
        return cateImg;
    }

    public void setCateImg(String cateImg) {
        this.cateImg = cateImg;
    }

    public String getParentPkno() {
        return parentPkno;
    }

    public void setParentPkno(String parentPkno) {
        this.parentPkno = parentPkno;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateDesc() {
        return cateDesc;
    }

    public void setCateDesc(String cateDesc) {
        this.cateDesc = cateDesc;
    }
}
