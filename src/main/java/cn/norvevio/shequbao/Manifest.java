/*
 * Holds one permission name: a fixed prefix joined to the package name.
 */
package cn.norvevio.shequbao;

public final class Manifest {
  public static final class permission {
    public static final String shequbao="getui.permission.GetuiService."+"cn.norvevio.shequbao";
  }
}
