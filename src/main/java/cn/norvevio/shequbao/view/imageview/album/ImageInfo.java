/*
 * Serializable data holder filled field by field through setters. It makes no checks, so any path
 * may be null and imgSize can be any long.
 */
package cn.norvevio.shequbao.view.imageview.album;

import java.io.Serializable;

/**
 * 相册里的一张图片: MediaStore id、文件大小(字节)、原图路径、缩略图路径(可能为 null)
 */
public class ImageInfo implements Serializable {
    private String imageId;
    /**
     * A long, so sizes above the int range (about 2 GB) still fit.
     */
    private long imgSize;
    private String imagePath;
    private String thumbnailPath;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
