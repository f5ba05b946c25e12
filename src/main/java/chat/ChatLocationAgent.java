package chat;

/**
 * ChatActivity 只声明了这个类型的字段(mLocationAgent)，从未创建或调用，所以这里没有成员。
 */
public class ChatLocationAgent {
}
