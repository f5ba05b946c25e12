/*
 * Holds app-wide constants: an image cache path, timing and length limits, string keys for stored
 * user info, token and advertisements, two action strings, a page size, and int codes that label
 * each kind of request. The request codes cover every value from 0 to 62, plus 1000 and 1001.
 * Numeric order does not follow declaration order: TYPE_OF_CHAT_SEND_MSG is 48,
 * TYPE_OF_DELETE_CHAT_CONTACT is 49 and TYPE_OF_GET_CHAT_ADDRESS is 62.
 */
package cn.norvevio.shequbao.constant;

/**
 * A new request code must not reuse an existing value, or two request kinds sharing a number could
 * not be told apart wherever a code is compared. For example, 10 is already taken by
 * TYPE_OF_APPLY_KEY even though it is declared out of sequence. PWD_SHORTEST_LENGTH is 6, the same
 * figure written in TipMsg.PWD_TOO_SHORT, so changing one means changing the other.
 * TIME_BANNER_CHANGE (4000) and TIME_INTERVAL_OF_EXIT_APP (1500) are plain numbers whose units
 * depend on the code that reads them.
 */
public class BlkConstant {

    //缓存的地址
    public static final String IMAGE_CACHE = "blk/ImageCache";

    // 访问第三方http异常
    public static final int TYPE_OF_TRY_MORE_THIRD = 1000;

    //钥匙申请
    public static final int TYPE_OF_APPLY_KEY = 10;

    /**
     * 退出应用程序的时间间隔；
     */
    public static final int TIME_INTERVAL_OF_EXIT_APP = 1500;

    /**
     * Banner变换时间
     */
    public static final int TIME_BANNER_CHANGE = 4000;

    /**
     * 密码的最低长度
     */
    public static final int PWD_SHORTEST_LENGTH = 6;
    /**
     * 登录
     */
    public static final int TYPE_OF_LOGIN = 0;

    /**
     * 获取权限
     */
    public static final int TYPE_OF_GET_TOKEN = 1;

    /**
     * 检测注册名称
     */
    public static final int TYPE_OF_CHECK_REGISTER_NAME = 2;

    /**
     * 注册
     */
    public static final int TYPE_OF_REGISTER = 3;

    /**
     * 获取省市区
     */
    public static final int TYPE_OF_GET_PROVINCES = 4;


    /**
     * 获取绑定小区
     */
    public static final int TYPE_OF_GET_BIND_AREA = 5;

    /**
     * 获取秘钥
     */
    public static final int TYPE_OF_GET_LOCK_KEY = 6;

    /**
     * 改变门铃备注
     */
    public static final int TYPE_OF_CHANGE_DOOR_NAME = 7;

    /**
     * 开门成功
     */
    public static final int TYPE_OF_SUCCESS_OPEN_DOOR = 8;

    /**
     * 获取主页广告
     */
    public static final int TYPE_OF_GET_HOME_ADVERT = 9;

    /**
     * 获取订单
     */
    public static final int TYPE_OF_GET_ORDER = 11;
    /**
     * 绑定手机号
     */
    public static final int TYPE_OF_BIND_PHONE = 12;

    /**
     * 默认登录
     */
    public static final int TYPE_OF_DEFAULT_LOGIN = 13;

    /**
     * 获取支付账号
     */
    public static final int TYPE_OF_GET_PALY_ACCOUNT = 14;

    /**
     * 获取默认商圈
     */
    public static final int TYPE_OF_GET_DEFAULT_MALL = 15;

    /**
     * 获取名称
     */
    public static final int TYPE_OF_GET_NAME_MALL = 16;
    /**
     * 获取类型
     */
    public static final int TYPE_OF_GET_TYPE_MALL = 17;


    /**
     * 获取运费
     */
    public static final int TYPE_OF_MALL_GET_FREIGHT = 18;
    /**
     * 获取购物车数量
     */
    public static final int TYPE_OF_MALL_GET_SHOP_CART_COUNT = 19;

    /**
     * 添加到购物车
     */
    public static final int TYPE_OF_MALL_ADD_CART = 20;

    /**
     * 分类
     */
    public static final int TYPE_OF_MALL_SORT = 21;

    /**
     * 类目查询
     */
    public static final int TYPE_OF_MALL_CATEPKNO = 22;
    /**
     * 收藏
     */
    public static final int TYPE_OF_MALL_COLLECTION = 23;
    /**
     * 直接购买
     */
    public static final int TYPE_OF_MALL_BUY_NOW = 24;
    /**
     * 检查是否收藏
     */
    public static final int TYPE_OF_MALL_CHECK_IF_COLLECTION = 25;
    /**
     * 获取订单
     */
    public static final int TYPE_OF_ME_GET_ORDER_INFO = 26;

    /**
     * 上传图片
     */
    public static final int TYPE_OF_UPLOAD_IMG = 27;

    /**
     * 绑定clientID
     */
    public static final int TYPE_OF_BIND_CLIENTID = 28;
    /**
     * 登出
     */
    public static final int TYPE_OF_LOGIN_OUT = 29;
    /**
     * 修改密码
     */
    public static final int TYPE_OF_CHANGE_PWD = 30;
    /**
     * 获取收藏的优惠券
     */
    public static final int TYPE_OF_GET_COLLECTION_COUPON = 31;
    /**
     * 获取验证码
     */
    public static final int TYPE_OF_GET_SMS = 32;
    /**
     * 获取维修时间
     */
    public static final int TYPE_OF_GET_REPAIR_TIME = 33;
    /**
     * 提交维修
     */
    public static final int TYPE_OF_SAVE_REPAIR = 34;
    /**
     * 房屋期租
     */
    public static final int TYPE_OF_HOUSE_RENT_GET_INFO = 35;
    /**
     * 获取房屋朝向
     */
    public static final int TYPE_OF_HOUSE_RENT_GET_DIRECTION = 36;
    /**
     * 提交意见
     */
    public static final int TYPE_OF_SUGGESTION_SAVE = 37;

    /**
     * 期租預約
     */
    public static final int TYPE_OF_HOUSE_RENT_SHARE_SAVE = 38;

    /**
     * 获取收藏列表
     */
    public static final int TYPE_OF_GET_COLLECTION_LIST = 39;
    /**
     * 获取收藏商品列表
     */
    public static final int TYPE_OF_GET_COLLECTION_MALL_GOOD_LIST = 40;
    /**
     * 获取通讯录
     */
    public static final int TYPE_OF_GET_CHAT_CONTACT = 41;

    /**
     * 获取商圈列表
     */
    public static final int TYPE_OF_GET_CHAT_SCOPE = 42;
    /**
     * 获取城市列表
     */
    public static final int TYPE_OF_GET_CHAT_CITY = 43;
    /**
     *保存地址列表
     */
    public static final int TYPE_OF_SAVE_CHAT_ADDRESS = 44;
    /**
     *上传聊天文件
     */
    public static final int TYPE_OF_UPLOAD_CHAT_IMG_FILE = 45;
    /**
     *上传聊天声音
     */
    public static final int TYPE_OF_UPLOAD_CHAT_VOICE_FILE = 46;
    /**
     *获取客服list
     */
    public static final int TYPE_OF_GET_CHAT_CUSTOMER_SERVICE = 47;

    /**
     *获取地址list
     */
    public static final int TYPE_OF_GET_CHAT_ADDRESS = 62;
    /**
     *删除聊天联系人
     */
    public static final int TYPE_OF_DELETE_CHAT_CONTACT = 49;
    /**
     *发送聊天信息
     */
    public static final int TYPE_OF_CHAT_SEND_MSG = 48;

    /**
     *添加聊天联系人
     */
    public static final int TYPE_OF_ADD_CHAT_CONTACT = 50;

    /**
     *获取天气
     */
    public static final int TYPE_OF_GET_WEATHER_FROM_LOCATION = 51;

    /**
     *获取意见list
     */
    public static final int TYPE_OF_GET_SUGGESTION_LIST = 52;

    /**
     *保存意见
     */
    public static final int TYPE_OF_SAVE_SUGGESTION = 53;
    /**
     *获意见回复
     */
    public static final int TYPE_OF_GET_SUGGESTION_REVIEW_LIST = 54;
    /**
     *绑定用户详细信息
     */
    public static final int TYPE_OF_BIND_USER_INFO = 55;

    /**
     *提交物业缴费
     */
    public static final int TYPE_OF_PROPERTY_PAY = 56;
    /**
     *一键开门
     */
    public static final int TYPE_OF_ONE_KEY_OPEN = 57;

    /**
     *获取被投诉人的相关信息
     */
    public static final int TYPE_OF_GET_COMPLAINT_CODE = 58;

    /**
     *充值缴费
     */
    public static final int TYPE_OF_RECHARGE_PAY = 59;

    /**
     *投诉信息
     */
    public static final int TYPE_OF_GET_COMPLAINT_DETAIL_FROM_PK = 60;

    /**
     *初始化渠道
     */
    public static final int TYPE_OF_CHECK_PAY_CHANEL = 61;

    /**
     * 获取海康威视从服务器pkno
     */
    public static final int TYPE_OF_GET_HIKVISION_FROM_PKNO = 1001;

    /**
     * 存放用户信息的key
     */
    public static final String SP_KEY_USER_INFO = "user_info";
    /**
     * 存放token的key
     */
    public static final String SP_KEY_TOKEN = "token";
    /**
     * 广告
     */
    public static final String SP_KEY_ADVERTISEMENTS = "advertisement";
    /**
     * 跳转商城
     */
    public static final String GOTO_MALL = "com.goto.mall";
    /**
     * 订单信息的action
     */
    public static final String ORDER_INFO_ACTION = "com.me_setting";
    /**
     * 每一页放置的个数
     */
    public static final int FUNCTION_PAGE_SIZE = 8;
}
