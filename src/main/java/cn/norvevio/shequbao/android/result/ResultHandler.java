package cn.norvevio.shequbao.android.result;

/**
 * 各类条形码处理类的共同类型，由 ResultHandlerFactory 按解析出的类型创建。
 * 本应用中扫描结果只以原始文字返回给调用者（见 CaptureActivity），处理类不提供任何操作。
 */
public abstract class ResultHandler {
}
