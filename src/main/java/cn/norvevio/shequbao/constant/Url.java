/*
 * Holds the server addresses used by the request classes as public static String constants, each
 * formed by joining one of the base hosts below with an endpoint path. Constants built on
 * HTTP_HOST are the endpoints that classes such as HttpRequestAddCart post their parameter maps
 * to. Most WEB_LINK_ constants end in "?" so a caller can append a query string to build a full
 * page address. Every derived constant concatenates its base when the class initializes, so
 * changing a host moves every endpoint built from it at once.
 */
package cn.norvevio.shequbao.constant;

/**
 * 网络请求链接地址
 * 
 * 
 */
public class Url {

	// 主机地址
	public static final String HTTP_HOST = "https://portal-host.example/app/";

	/**
	 * Base for the SMS endpoint only: GET_SMS is the one constant here built on it, so that
	 * service can be pointed elsewhere without touching the app endpoints.
	 */
	public static final String OTHER_HOST = "https://portal-host.example/cb/";

	/**
	 * Base for the WEB_LINK_ page addresses; WEB_LINK_ABOUT is the one WEB_LINK_ constant not
	 * built on it, being a full address on another host.
	 */
	public static final String WEB_HOST = "https://portal-host.example/front/";

	/**
	 * Shares its prefix with the three hosts above, but each of them is written out as its own
	 * literal, so changing the root here does not move them; each must be edited on its own line.
	 */
	public static final String WEB_BASE = "https://portal-host.example/";

	// 登录及注册接口
	public static final String LOGIN = HTTP_HOST + "AppLogin/login";

	/**
	 * Paths here are used exactly as written, so the .do suffix must be kept as it stands: some
	 * endpoints such as DEFAULT_LOGIN carry it, while others such as LOGIN, REGISTER and GET_TOKEN
	 * do not.
	 */
	public static final String DEFAULT_LOGIN = HTTP_HOST + "AppLogin/defaultLogin.do";

	public static final String REGISTER = HTTP_HOST + "Register/saveMembers";

	public static final String CHECK_LOGINNAME_EXIST = HTTP_HOST + "Register/checkRegisterName";

	/**
	 * Used by HttpRequestChangePwd for both the normal change and the forgot-password reset, which
	 * differ only in the parameters sent.
	 */
	public static final String CHANGE_PWD = HTTP_HOST + "AppLogin/modifyPassword.do";

	/**
	 * Resolves to the same string as BIND_CLIENTID below, so both calls reach one endpoint;
	 * editing only one of the two constants would split them.
	 */
	public static final String LOGIN_OUT = HTTP_HOST + "AppClientIDBind/registerInfo.do";// 与绑定clientId统一

	public static final String BIND_CLIENTID = HTTP_HOST + "AppClientIDBind/registerInfo.do";

	public static final String BIND_PHONE = HTTP_HOST + "miaodou/bindPhone.do";

	// 短信
	public static final String GET_SMS = OTHER_HOST + "aliBabaSms/sendSmsByAliBaba.do";

	// 获取token
	public static final String GET_TOKEN = HTTP_HOST + "AppLogin/getToken";

	// 广告及团购相关
	public static final String GET_HOME_ADVERT = HTTP_HOST + "advertising/getNewGoodsAllApp.do";

	/**
	 * Page links end in "?" so a caller appends its parameters straight after, e.g. base +
	 * "a=1&b=2"; adding another "?" or dropping this one would change the address the caller
	 * builds.
	 */
	public static final String WEB_LINK_GOUP = WEB_HOST + "goods/specialOffersIndex.do?";

	public static final String WEB_LINK_GROUP_BUY = WEB_HOST + "communityGroup/communityGroupList.do?";

	// Mine相关
	public static final String WEB_LINK_ADDRESS = WEB_HOST + "address/list.do?";

	public static final String WEB_LINK_MINE_ORDER = WEB_HOST + "order/list.do?";

	public static final String WEB_LINK_COUPONS = WEB_HOST + "coupon/toViewCoupon.do?";

	public static final String WEB_LINK_BY_ORDERSPKNO = WEB_HOST + "order/view.do?";

	public static final String WEB_LINK_PAYMENT_RECORD = WEB_HOST + "order/gotoPayMentList.do?";

	public static final String ME_GET_COLLECTION_COUPON_COUNT = HTTP_HOST + "homePage/getOtherCounts.do";

	public static final String ME_SETTING_GET_ORDER_INFO = HTTP_HOST + "homePage/countOrders.do";

	public static final String ME_UPLOAD_IMG = HTTP_HOST + "homePage/uploadAavatar.do";

	/**
	 * Used by HttpRequestChangeAreaName, which sends userDefinePkno only when it is non-empty.
	 */
	public static final String CHANGE_LOCK_NAME = HTTP_HOST + "miaodou/defineMyLock";

	public static final String GET_BIND_AREA = HTTP_HOST + "appBinding/findBindingList.do";

	/**
	 * Used by HttpRequestBindAreaLockList, whose reply handling requires a lockAndKey array in the
	 * response.
	 */
	public static final String GET_LOCK_KEY = HTTP_HOST + "miaodou/getLocksAndKeys.do";

	public static final String APPLY_DOOR_KEY = HTTP_HOST + "miaodou/applyingKey.do";

	public static final String SUCCESS_OPEN_DOOR = HTTP_HOST + "miaodou/saveHis.do";

	public static final String ONE_KEY_OPEN = HTTP_HOST + "miaodou/entranceFlag.do";
	// 商品种类
	public static final String MALL_SORT = HTTP_HOST + "classify/findCateList.do";
	// 商品搜索
	public static final String SEARCH_MALL = HTTP_HOST + "homePage/searchGoods.do";
	// 商品加入购物车
	public static final String MALL_ADD_SHOP_CART = HTTP_HOST + "homePage/addToShopCart.do";
	// 商品获取购物车数量
	public static final String MALL_GET_SHOP_CART_COUNT = HTTP_HOST + "homePage/count.do";

	// 商品获取运费
	public static final String MALL_GET_FREIGHT = HTTP_HOST + "homePage/getLogisticsSum.do";
	// 商品详情收藏
	public static final String MALL_GOOD_COLECTION = HTTP_HOST + "homePage/doCollection.do";
	// 检查商品是否已收藏
	public static final String MALL_GOOD_CHECK_COLECTION = HTTP_HOST + "homePage/isCollected.do";

	// 房屋租售
	public static final String HOUSE_RENT_GET_COMMUNITY = HTTP_HOST + "android/getCommunityAndContent.do";

	public static final String HOUSE_RENT_SHARE_SAVE = HTTP_HOST + "android/saveHouse.do";

	public static final String HOUSE_RENT_GET_INFO = HTTP_HOST + "android/findHousePoByrentalSales.do";

	public static final String WEB_LINK_HOUSE_RENTAL = WEB_HOST + "house/houseMyList.do?";

	public static final String GET_COLLECTION_MALL_GOOD_URL = HTTP_HOST + "homePage/goodsDetail.do";

	public static final String GET_COLLECTION_URL = HTTP_HOST + "homePage/getCollections.do";

	/**
	 * Ends with "file=" so the file name is concatenated directly; it differs from CHAT_FILE_URL
	 * only in the cate value.
	 */
	public static final String CHAT_POP_FILE_URL = HTTP_HOST + "file/read.do?cate=sysType&file=";

	public static final String CHAT_FILE_URL = HTTP_HOST + "file/read.do?cate=chat&file=";

	public static final String WEB_LINK_BIND_USER_INFO = WEB_HOST + "qrBindToHouse/gotoQrBind.do?";

	/**
	 * Sits on the same qrBindToHouse controller as WEB_LINK_BIND_USER_INFO but under HTTP_HOST;
	 * HttpRequestBindUserInfo posts to this one and reads msgcode from the reply.
	 */
	public static final String BIND_USER_INFO_URL = HTTP_HOST + "qrBindToHouse/gotoAppQrBind.do";

	/**
	 * Used by HttpRequestChatContact, which parses the reply as an object whose values each carry
	 * a memInfo field.
	 */
	public static final String GET_CHAT_CHAT_CONTACT = HTTP_HOST + "voiceChat/contacts.do";

	public static final String GET_CHAT_CUSTOMER_SERVICE = HTTP_HOST + "voiceChat/getMerchantsVoiceChatAssistant.do";

	public static final String GET_CHAT_CHAT_CUSTOMER_CONTACT = HTTP_HOST + "voiceChat/getPmVoiceChatAssistant.do";

	public static final String GET_CHAT_CHAT_CITY = HTTP_HOST + "voiceChat/allShippingCityInfo.do";

	public static final String GET_CHAT_CHAT_SCOPE = HTTP_HOST + "voiceChat/businessScopes.do";

	/**
	 * Used by HttpRequestAddContact, which adds sceneCode=pm only for the customer type.
	 */
	public static final String ADD_CHAT_CONTACT = HTTP_HOST + "voiceChat/addContacts.do";

	public static final String DELETE_CHAT_CONTACT = HTTP_HOST + "voiceChat/deleteContacts.do";

	public static final String WEB_LINK_MINE = WEB_HOST + "members/myprofile.do?";

	public static final String WEB_LINK_MINE_CIRCLE = WEB_HOST + "members/gotoMyCircle.do?";
	
	public static final String WEB_LINK_MIN_AREA = WEB_HOST+"address/memberCommunityOwnerLinks.do?" ;

	public static final String WEB_LINK_MINE_VOTE = WEB_HOST + "vote/mylist.do?";

	public static final String SEND_CHAT_MESSAGE = HTTP_HOST + "voiceChat/sendMsg.do";

	public static final String UPLOAD_CHAT_IMG_OR_SOUND = HTTP_HOST + "voiceChat/uploadMedia.do";

	public static final String UPLOAD_CHAT_LOCATION = HTTP_HOST + "voiceChat/postCoordinate.do";

	/**
	 * Used by HttpRequestChatReceiverAddress, which requires the reply to be a top-level JSON
	 * array.
	 */
	public static final String GET_RECEIVER_ADDRESS = HTTP_HOST + "voiceChat/shippingAddress.do";

	public static final String SAVE_CHAT_ADDRESS = HTTP_HOST + "voiceChat/submitNewShippingAddress.do";

	/**
	 * PAY_INFO_URL, PAY_RECHARGE_URL and PAY_PROPERTY_PAYMENT share the payOnline controller with
	 * the getCurrent and getPayChanel constants further down.
	 */
	public static final String PAY_INFO_URL = HTTP_HOST + "payOnline/androidCharge.do";

	public static final String GET_ORDER_INFO = HTTP_HOST + "payOnline/getCurrentOrder.do";

	public static final String PAY_RECHARGE_URL = HTTP_HOST + "payOnline/androidBonusCharge.do";

	public static final String PAY_PROPERTY_PAYMENT = HTTP_HOST + "payOnline/androidPropertyCharge.do";

	public static final String GET_PLAY_ACCOUNT = HTTP_HOST + "freeviewApi/getAccount.do";

	public static final String GET_WEATHER_FROM_LOCATION = HTTP_HOST + "weatherApi/getWeatherByCity.do";
	
	public static final String GET_HIKVISION_FROM_PKNO=HTTP_HOST+"hikVision/getHikVisionMsg.do";
	
	/**
	 * Not the same as PAY_RECHARGE_URL above: this targets getCurrentRecharge, not
	 * androidBonusCharge.
	 */
	public static final String PAY_RECHARGE = HTTP_HOST+"payOnline/getCurrentRecharge.do";
	
	/**
	 * PAY_PROPER_PAYMENT and PAY_PROPERTY_PAYMENT differ by a few letters but target different
	 * actions, getCurrentPropertyFee versus androidPropertyCharge.
	 */
	public static final String PAY_PROPER_PAYMENT = HTTP_HOST+"payOnline/getCurrentPropertyFee.do";
	
	public static final String CHECK_FOR_PAY_CHANEL = HTTP_HOST+"payOnline/getPayChanel.do";
	// 投诉模块相关地址
	public static final String WEB_LINK_COMPLAINT_RECODERS = WEB_HOST + "feedback/gotoList.do?";

	public static final String WEB_LINK_REPAIR_RECODERS = WEB_HOST + "repair/repairList.do?";

	public static final String WEB_LINK_HOUSE_KEEPING = WEB_HOST + "appointment/appointmentPage.do?";

	public static final String GET_REPAIR_TIME = HTTP_HOST + "repair/getFormatDate.do";

	public static final String SAVE_REPAIR = HTTP_HOST + "repair/saveRepair.do";

	public static final String GET_COMPLAINT_CODE = HTTP_HOST + "android/getFeedbackCates.do";

	public static final String SUGGESTION_SAVE = HTTP_HOST + "android/saveFeedback.do";

	public static final String GET_SUGGESTION_LIST_URL = HTTP_HOST + "android/getFeedbacks.do";

	public static final String GET_COMPLAINT_DETAIL_FROM_PK = HTTP_HOST + "android/getFeedbackByPkno.do";

	public static final String GET_SUGGESTION_REVIEW_LIST_URL = HTTP_HOST + "android/getReplys.do";

	public static final String SAVE_SUGGESTION_REVIEW_URL = HTTP_HOST + "android/saveReply.do";

	// 设置模块
	public static final String WEB_LINK_ABOUT = "https://vendor-site.example/m";

	public static final String WEB_LINK_ACCOUNT_MANAGEMENT = WEB_HOST + "members/gotoSaveMembersPo.do?";

	public static final String WEB_LINK_COMMUNITY_ANNOUCEMENT = WEB_HOST + "notice/gotoList.do?";

	public static final String WEB_LINK_NEAR = WEB_HOST + "surroundingBusiness/index.do?";

	public static final String WEB_LINK_CUNPON = WEB_HOST + "coupon/toCoupon.do?";

	public static final String WEB_LINK_MALL_GOODS_ITEM = WEB_HOST + "goods/view.do?";

	public static final String WEB_LINK_MALL_GOODS_CHECK_ORDER = WEB_HOST + "order/firm.do?";

	public static final String WEB_LINK_MALL_GOODS_CART = WEB_HOST + "shopcart/list.do?";

	public static final String WEB_LINK_MALL_GOOD_BUY_NOW = WEB_HOST + "appOrder/BuyImmediately.do";

	public static final String WEB_LINK_LISTENER = WEB_HOST + "songPlay/gotoSongPlayMainPage.do?";

	public static final String WEB_LINK_MERCHANT_BINDING = WEB_HOST + "members/merchantsUserBindingIndex.do?";

	public static final String WEB_LINK_MINE_NEIGHBORHOOD = WEB_HOST + "forum/news/index.do?";

	/**
	 * Same address as WEB_LINK_COMPLAINT_RECODERS, since both name feedback/gotoList, so a change
	 * to that page path has to be made in both.
	 */
	public static final String WEB_LINK_FEEDBACK_LIST = WEB_HOST + "feedback/gotoList.do?";

}
