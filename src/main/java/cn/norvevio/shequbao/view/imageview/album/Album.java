/*
 * Serializable album holder. count is its own field starting at 0 and getCount never reads the
 * list, so it matches the list size only if whoever fills the album sets it.
 */
package cn.norvevio.shequbao.view.imageview.album;

import java.io.Serializable;
import java.util.List;

/**
 * 一个相册(MediaStore 里的一个 bucket): 名字、图片列表、图片张数
 */
public class Album implements Serializable {
    private String bucketName;
    private List<ImageInfo> imageList;
    private int count = 0;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageInfo> imageList) {
        this.imageList = imageList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
