/*
 * Handles push broadcasts whose extras carry an int action code; for action 10001 and a logged-in
 * user, it decodes a JSON payload into a system notification and, for chat payloads, also into a
 * ChatMessage that is broadcast locally and saved. onReceive dispatches on the payload's type
 * field and calls notification. notification asks initIntent for the screen to open on tap and
 * wraps that intent with getDefaultIntent. Every notification is posted under one fixed id, so a
 * new one replaces the previous one. Decoded payloads are also appended to a static buffer shared
 * by every instance.
 */
package cn.norvevio.shequbao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import chat.ChatActivity;
import chat.CustomerServiceActivity;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionDetailActivity;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class BlkGeTuiReceiver extends BroadcastReceiver {
	/**
	 * Static and not cleared anywhere in this class, so it grows by one line per handled payload
	 * for as long as the process lives.
	 */
	public static StringBuilder payloadData = new StringBuilder();
	public static final String CHAT_MSG_RECEIVER = "com.chat.msg";// 消息接收广播，用来接收聊天传过来的消息内容
	/**
	 * Holds the same action string as CHAT_MSG_RECEIVER, so receiverMsg's mch and non-mch branches
	 * send the same action; the merchant/customer split travels in the message's sendFromWhatFace
	 * field.
	 */
	public static final String CUSTOMER_MSG_RECEIVER = "com.chat.msg";// 消息接收广播，用来接收聊天传过来的消息内容
	private static final String NOTICE = "NOTICE";
	private static final String OUTSTOCK = "OUTSTOCK";
	private static final String DELIVER = "DELIVER";
	private static final String PRICE_CHANGE = "PRICE_CHANGE";

	/**
	 * Fixed id passed to notify: each call to notification replaces the notification this receiver
	 * posted before.
	 */
	private static final int NOTIFICATION_FLAG = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		Logger.e("GetuiSdkDemo onReceive() action=" + bundle.getInt("action"));

		// The action code selects the event: 10001 carries payload bytes and 10002 a client id;
		// any other value is ignored.
		switch (bundle.getInt("action")) {
		case 10001:// 透传消息
			// A payload is handled only when the stored user has a non-null, non-empty login name;
			// otherwise it is dropped and not cached either.
			if (UserInfo.getInstance().getUser().getLoginName() != null
					&& !UserInfo.getInstance().getUser().getLoginName()
							.equals("")) {
				// Any exception during decoding or dispatch, such as malformed JSON or a missing
				// field read with equals, is printed and swallowed, and the payloadData append
				// below is skipped.
				try {
					// 获取透传（payload）数据
					byte[] payload = bundle.getByteArray("payload");
					String taskid = bundle.getString("taskid");
					String messageid = bundle.getString("messageid");
					Logger.e("messageid------>" + messageid);
					if (payload != null) {
						// Decodes the bytes with the platform default charset.
						String data = new String(payload);

						Logger.e("GetuiSdkDemo receiver payload : " + data);

						// 判断聊天
						// 下单内容内容,用户ID,商家id,文件路径，商家名字,音频文件地址,voice_chat
						Logger.e("data------>" + data);
						JSONObject jsonObject = JSON.parseObject(data);
						// A payload without a type key produces no notification but still reaches
						// the cache step below.
						if (jsonObject.containsKey("type")) {
							// 语音下单标志
							String type = jsonObject.getString("type");
							// Chat payloads keep their fields at the top level; sceneCode "mch"
							// marks a merchant chat and any other value a customer-service chat.
							// The sceneCode is passed as markData to notification and as chatType
							// to receiverMsg to pick the title, the screen and the message tag. A
							// null sceneCode throws inside notification, so neither a notification
							// nor a message is produced.
							if (type.equals("voice_chat")) {// 语音下单
								String content = jsonObject
										.getString("content");
								String sender = jsonObject.getString("sender");
								String file = jsonObject.getString("file");
								String senderName = jsonObject
										.getString("senderName");
								String soundTimeLength = jsonObject
										.getString("soundTimeLength");
								// mch商家消息，其他为客服消息
								String chatType = jsonObject
										.getString("sceneCode");
								// 开启通知
								notification(context, senderName, content,
										"voice_chat", chatType);
								// 接收消息
								receiverMsg(context, content, soundTimeLength,
										sender, file, chatType);
								Logger.e("file------------->" + file);
							} else if (type.equals("OWNER_AUDIT")) {// 审核
								// URL
								JSONObject resultObject = JSON
										.parseObject(jsonObject
												.getString("message"));
								// For OWNER_AUDIT, MEM_FEEDBACK and the generic branch, message is
								// itself a JSON string and is parsed a second time; here its url
								// becomes markData, which initIntent appends after the front path.
								String url = resultObject.getString("url");
								notification(context, "通知", "您有一条待审核信息",
										"OWNER_AUDIT", url);
							} else if (type.equals("MEM_FEEDBACK")) {// 投诉回复
								JSONObject resultObject = JSON
										.parseObject(jsonObject
												.getString("message"));
								String feedbackPkno = resultObject
										.getString("feedbackPkno");
								// The feedback pkno reaches SuggestionDetailActivity as the
								// feedbackPkno extra through initIntent.
								notification(context, "投诉建议", "您有新的一条新的投诉建议回复",
										"MEM_FEEDBACK", feedbackPkno);
							} else if (jsonObject.containsKey("message")) {
								// 其他消息
								JSONObject resultObject = JSON
										.parseObject(jsonObject
												.getString("message"));
								// Reached for any other type that has a message key; content and
								// title come from the inner object, and only the types tested
								// below, or an inner attach_url, lead to a notification.
								String content = resultObject
										.getString("content");
								String title = resultObject.getString("title");
								// The mark strings passed here must match initIntent's cases;
								// NOTICE and PRODUCE_REPAIR open fixed pages, so they pass empty
								// markData.
								if (type.equals("NOTICE")) {// 社区公告
									notification(context, title, content,
											"NOTICE", "");
								} else if (type.equals("PRODUCE_REPAIR")) {// 物业报修
									notification(context, title, content,
											"PRODUCE_REPAIR", "");
								} else if (type.equals("OUTSTOCK")) {
									String ordersPkno = resultObject
											.getString("ordersPkno");
									// OUTSTOCK passes the order pkno so initIntent can build the
									// order view page for that order.
									notification(context, title, content,
											"OUTSTOCK", ordersPkno);
								}else if (type.equals("shop_type")) {
									// initIntent has no case for shop_type, so this notification's
									// intent is left with no action, category or target class.
									notification(context, title, content,
											"shop_type", "");
								} else if (resultObject
										.containsKey("attach_url")) {// 带链接的其他消息
									// Any remaining type with an attach_url is posted under the
									// OTHER_REPAIR mark, and the app's web parameters are added to
									// its url only when it points at the app's own host.
									String url = resultObject
											.getString("attach_url");
									notification(context, title, content,
											"OTHER_REPAIR", url);
								}

							}
						}

						// 透传消息缓存
						if (payload != null) {
							// Runs after dispatch and only for payloads handled without an
							// exception; each payload is followed by a newline.
							payloadData.append(data);
							payloadData.append("\n");

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds an incoming ChatMessage from the chat fields, announces it through
	 * LocalBroadcastManager to receivers in this process, then stores it through ChatMessageDao.
	 */
	private void receiverMsg(Context context, String content,
			String soundTimeLength, String sender, String file, String chatType) {

		// 发送广播
		ChatMessage message = new ChatMessage();
		Logger.e(file + "------file");
		// The literal string "null" is treated like a missing file, which gives a text message
		// built from content.
		if (file != null && !file.equals("null")) {
			// A file name containing .mp3 gives a voice message whose text is the file; any other
			// file gives an image message whose text is content. E.g. "a.mp3" becomes coming_voice
			// with text "a.mp3", while "a.jpg" becomes coming_img with the content text.
			if (file.contains(".mp3")) {
				// 发送语言消息
				message.setLayoutType(ChatMessage.LayoutType.coming_voice
						.ordinal());
				message.setMessageText(file);
			} else {
				// 发送图片
				message.setLayoutType(ChatMessage.LayoutType.coming_img
						.ordinal());
				message.setMessageText(content);
			}

		} else {
			Logger.e(file + "------file");
			// 发送文字消息
			message.setLayoutType(ChatMessage.LayoutType.coming_text.ordinal());
			message.setMessageText(content);
		}

		// Set to file in every case, including null or "null" for text messages.
		message.setUploadUrl(file);
		message.setToNumber(sender);
		// The local receive time, not a time taken from the payload.
		message.setMessageTime(System.currentTimeMillis());
		message.setSoundTime(soundTimeLength);
		if (chatType.equals("mch")) {
			message.setSendFromWhatFace("chat");
		} else {
			message.setSendFromWhatFace("customer");
		}
		Logger.e(sender + "-------->sender");
		message.setOwnNumber(UserInfo.getInstance().getUser()
				.getMembersPkno());
		// 通知某个聊天窗口
		Intent msgIntent = new Intent();
		if (chatType.equals("mch")) {
			msgIntent.setAction(CHAT_MSG_RECEIVER);
		} else {
			msgIntent.setAction(CUSTOMER_MSG_RECEIVER);
		}
		Bundle bundle = new Bundle();
		// The message travels as a Serializable extra under the key message.
		bundle.putSerializable("message", message);
		msgIntent.putExtras(bundle);
		// Broadcast happens before the save, so a listener sees the message even if the database
		// write below fails; a failing save ends in onReceive's catch.
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);

		ChatMessageDao messageDao = new ChatMessageDao(context);
		messageDao.saveMessage(message);
	}

	private void notification(Context context, String title, String content,
			String mark, String markData) {
		Intent intent = new Intent();
		initIntent(context, intent, mark, markData);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		// For chat notifications markData holds the sceneCode, so the title prefix tells a
		// merchant voice-order chat from online customer service, with the sender name in the
		// middle.
		if (mark.equals("voice_chat")) {
			if (markData.equals("mch")) {
				mBuilder.setContentTitle("来自语音下单"+title+"消息");
			} else {
				mBuilder.setContentTitle("来自在线客服"+title+"消息");
			}
		} else {

			Logger.e("title--------------->" + title);
			mBuilder.setContentTitle( title);
		}
		mBuilder.setContentText(content);
		// The flags reach PendingIntent.getActivity through getDefaultIntent; FLAG_UPDATE_CURRENT
		// makes an existing matching PendingIntent take this intent's extras.
		mBuilder.setContentIntent(getDefaultIntent(context, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | Notification.FLAG_AUTO_CANCEL));

		// 设置通知时间，默认为系统发出通知的时间，通常不用设置
		mBuilder.setWhen(System.currentTimeMillis());

		// 默认优先级
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		// 手指点击就过期
		mBuilder.setAutoCancel(true);
		// 设置这个标志当用户单击面板就可以让通知将自动取消，不能设置为true，为true表示常驻通知栏
		mBuilder.setOngoing(false);
		// 向通知添加声音、闪灯和振动效果,默认值：DEFAULT_VIBRATE;DEFAULT_SOUND;DEFAULT_LIGHTS
		mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
				.setSmallIcon(R.mipmap.logo);// 使用默认振动
		// Same id every time, so only the latest notification from this receiver stays visible.
		mNotificationManager.notify(NOTIFICATION_FLAG, mBuilder.build());
	}

	/**
	 * Adds XUtil's shared web parameters only when url is non-null and its host equals the app's
	 * web host, ignoring case; urls on other hosts, and null, come back unchanged.
	 */
	private String appendWebUrlParamsForAppHost(String url) {
		if (url != null
				&& "app-host.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
			return url + XUtil.getAppendWebUrlParams();
		}
		return url;
	}

	private PendingIntent getDefaultIntent(Context context, Intent intent,
			int flags) {
		// A new random request code for each call keeps each notification's PendingIntent
		// separate, so FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier one; two
		// equal random codes would still share one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				new Random().nextInt(), intent, flags);
		return pendingIntent;
	}

	// 根据消息类型设置点击通知后跳转的界面
	// 点击后，跳转到公用的服务界面
	// ordersPkno 订单ID
	private void initIntent(Context context, Intent intent, String mark,
			String markData) {
		// Each matched branch sets MAIN/LAUNCHER, an explicit class and NEW_TASK|CLEAR_TOP;
		// NEW_TASK is required because the activity is started from outside an activity context. A
		// mark with no branch leaves the intent empty.
		if (mark.equals("voice_chat")) {// 商家聊天或客户服务聊天
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// 如果是商家信息
			if (markData.equals("mch")) {
				intent.setClass(context, ChatActivity.class);
			} else {
				intent.setClass(context, CustomerServiceActivity.class);
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (mark.equals("PRODUCE_REPAIR")) {// 物业报修
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Fixed repair list page; XUtil's parameters follow the ? directly.
			intent.putExtra("target", "https://app-host.example/front/repair/repairList.do?" + XUtil.getAppendWebUrlParams());// 传递的数据
			intent.setClass(context, ServiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (mark.equals("NOTICE")) {// 公告
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("target", "https://app-host.example/front/notice/gotoList.do?" + XUtil.getAppendWebUrlParams());// 传递的数据
			intent.setClass(context, ServiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else if (mark.equals("MEM_FEEDBACK")) {//意见回复
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("feedbackPkno", markData);// 传递的数据
			intent.setClass(context, SuggestionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else if (mark.equals("OUTSTOCK")) {// 订单出库
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// E.g. markData "A1" gives the order view path with query 1=1, ordersPkno=A1 and
			// showwxpaytitle=1, followed by XUtil's parameters exactly as returned.
			intent.putExtra("target", "https://app-host.example/front/order/view.do?1=1&ordersPkno="
					+ markData+"&showwxpaytitle=1"+ XUtil.getAppendWebUrlParams());// 传递的数据
			intent.setClass(context, ServiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (mark.equals("OWNER_AUDIT")) {// 审核
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// markData is the url from the audit message, placed after the front prefix, so it has
			// to be a relative path.
			intent.putExtra("target", "https://app-host.example/front/" + markData+ XUtil.getAppendWebUrlParams());// 传递的数据
			intent.setClass(context, ServiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if(mark.equals("OTHER_REPAIR"))
		{//url
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Only this branch checks the host before adding parameters; the fixed-page branches
			// always append XUtil's parameters.
			intent.putExtra("target", appendWebUrlParamsForAppHost(markData));// 传递的数据
			intent.setClass(context, ServiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}
}
