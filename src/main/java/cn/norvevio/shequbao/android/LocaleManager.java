package cn.norvevio.shequbao.android;

import java.util.Locale;

/**
 * 根据系统语言选择 assets 中帮助页面的目录：中文用 html-zh，其余语言用 html-en
 */
public final class LocaleManager {

  private LocaleManager() {
  }

  /**
   * "zh" for any Chinese locale, "en" otherwise; only those two asset folders exist.
   */
  public static String getTranslatedAssetLanguage() {
    return "zh".equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
  }

}
