/*
 * Single-method contract that turns contents and a width into formatted display text.
 */
package cn.norvevio.shequbao.android.encode;

interface Formatter {

  CharSequence format(CharSequence contents, int width);

}
