/*
 * An empty class with no fields or methods.
 */
package cn.norvevio.shequbao.view.imageview;

public class ImageloaderUtil {}
