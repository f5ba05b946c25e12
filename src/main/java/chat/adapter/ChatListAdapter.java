/*
 * Shows a chat conversation as a list with six row kinds (incoming or outgoing text, image and
 * voice). getItemViewType returns each message's layout-type ordinal, getView inflates the
 * matching layout, createViewHolder wraps it in the matching holder, and onBindViewHolder fills
 * the holder from the message. Voice playback runs through shared state: playPosition marks the
 * playing row, mPosition the row whose download is pending, and mAnimationDrawable the animation
 * currently bound. Incoming voice files are downloaded on first touch, saved, recorded in the
 * database and then played. The ChatRecorderHelper calls start and stop, which change the
 * message's sound status and refresh the list so binding can start or stop the animation.
 */
package chat.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import chat.utils.ChatRecorderHelper;
import chat.utils.SoundPlayUtil;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.FileOperator;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.VolleyClient;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 聊天列表适配器
 * 
 */
public class ChatListAdapter extends BaseRecylerAdapter implements
		ChatRecorderHelper.SoundPlayCallBack, HttpResultCallBack {
	/**
	 * Playback helper handed to SoundPlayUtil by startSound; setHelper must run before any voice
	 * row is touched.
	 */
	private ChatRecorderHelper mHelper;  //录音播放助手
	/**
	 * Position of the row now playing, or -1 when none; startSound uses it to ignore repeat
	 * touches and to stop the previous row first.
	 */
	private int playPosition = -1; //正在播放的录音位置
	/**
	 * Row whose voice download is in flight; updateUploadUrl reads it when the bytes arrive, so a
	 * newer touch replaces the older value.
	 */
	private int mPosition;        //当前条目位置
	/**
	 * Created lazily on the first finished download in updateUploadUrl.
	 */
	private ChatMessageDao mDao; //消息数据库
	/**
	 * Head image URL of the other party; null or empty makes incoming rows show the default image.
	 */
	private String mToheadUrl; //对话者url

	/**
	 * The list goes to the base adapter as mList; every item is cast to ChatMessage throughout
	 * this class.
	 */
	public ChatListAdapter(Activity context, Object list) {
		super(context, list);
	}

	public void setToheadUrl(String toheadUrl) {
		this.mToheadUrl = toheadUrl;
	}

	/**
	 * Registers this adapter as the helper's callback, so start and stop below receive playback
	 * events; helper must not be null.
	 */
	public void setHelper(ChatRecorderHelper helper) {
		this.mHelper = helper;
		mHelper.setCallBack(this);
	}

	/**
	 * The ordinal returned here is the viewType that getView and createViewHolder compare with
	 * LayoutType ordinals.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage message = (ChatMessage) mList.get(position);
		return message.getLayoutType();
	}

	/**
	 * Chooses the branch by holder class, which createViewHolder picked from the same layout type.
	 */
	@Override
	public void onBindViewHolder(BaseRecylerHolder baseHolder,final int position) {
		final ChatMessage message= (ChatMessage) mList.get(position);
		if (baseHolder instanceof ComingTextHolder) {
			ComingTextHolder holder = (ComingTextHolder) baseHolder;
			if(mToheadUrl!=null&&!mToheadUrl.equals("")){
				holder.head.setImageURI(Uri.parse(mToheadUrl));
			}else{
				holder.head.setBackgroundResource(R.drawable.default_img);
			}
			holder.messageTextView.setText(message.getMessageText());
			checkIsVisibleTime(position, holder.timeTextView);
			longOnclick(holder.itemView);
		} else if (baseHolder instanceof ComingImageHolder) {
			ComingImageHolder holder = (ComingImageHolder) baseHolder;
			if(mToheadUrl!=null&&!mToheadUrl.equals("")){
				holder.head.setImageURI(Uri.parse(mToheadUrl));
			}else{
				holder.head.setBackgroundResource(R.drawable.default_img);
			}
			// For image messages the message text holds the image URI.
			holder.img.setImageURI(Uri.parse(message.getMessageText()));
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Forwards the bound position to the listener kept by the base adapter.
					mListener.onItemClick(v, position);
				}
			});
			checkIsVisibleTime(position, holder.timeTextView);
			longOnclick(holder.itemView);
		} else if (baseHolder instanceof ComingVoiceHolder) {
			ComingVoiceHolder holder = (ComingVoiceHolder) baseHolder;
			if(mToheadUrl!=null&&!mToheadUrl.equals("")){
				holder.head.setImageURI(Uri.parse(mToheadUrl));
			}else{
				holder.head.setBackgroundResource(R.drawable.default_img);
			}
			checkIsVisibleTime(position, holder.timeTextView);
			Logger.e("adapter sound url------------------>"+message.getMessageText());
			message.setMessageText(message.getMessageText());
			// Appends an apostrophe to the duration, so 12 is shown as 12'.
			holder.soundTime.setText(message.getSoundTime()+"'");
			// A message in start status gets the animated background; its AnimationDrawable is
			// kept in the shared field so a later stop status or stopVoice can halt it.
			if(message.getSoundStatus()==ChatMessage.SoundStatusType.start.ordinal()){
				holder.soundBtn.setBackgroundResource(R.drawable.sound_left_anim);
				mAnimationDrawable = (AnimationDrawable) holder.soundBtn.getBackground();
				if(!mAnimationDrawable.isRunning()){
					mAnimationDrawable.start();
				}
			}else if(message.getSoundStatus()==ChatMessage.SoundStatusType.stop.ordinal()){
				if(mAnimationDrawable!=null){
					mAnimationDrawable.stop();
				}
				holder.soundBtn.setBackgroundResource(R.drawable.left_sound3);
				message.setSoundStatus(ChatMessage.SoundStatusType.normal.ordinal());
			}else{
				holder.soundBtn.setBackgroundResource(R.drawable.left_sound3);
				Logger.e("else");
			}
			// Returns false, so the touch is not consumed and the row's other listeners still see
			// it.
			holder.soundRl.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Logger.e(message.getMessageText()+"---->onTouch");
					if(message.getMessageText()==null){
						Toaster.showShort(mContext, "播放错误,!文件为空!");
					}else if(!message.getMessageText().contains("blk")){
						// not yet a local file: download it first, playback starts in onSuccess
						mPosition=position;
						String url="https://community.example/app/file/read.do?cate=chat&file="+message.getMessageText();
						Logger.e(url);
						// The download result arrives in onSuccess or onFail with request type 0.
						VolleyClient.getInstance().downFile(mContext, 0, url, ChatListAdapter.this);
					}else{
						startSound(position);
					}
					return false;
				}
			});
			longOnclick(holder.itemView);
		}else if(baseHolder instanceof OutTextHolder){
			OutTextHolder holder=(OutTextHolder) baseHolder;
			holder.messageTextView.setText(message.getMessageText());
			// The progress bar is visible only while the message's send type is sending.
			if(message.getSendType()==ChatMessage.SendType.sending.ordinal()){
				holder.progressBar.setVisibility(View.VISIBLE);
			}else{
				holder.progressBar.setVisibility(View.GONE);
			}
			checkIsVisibleTime(position, holder.timeTextView);
			longOnclick(holder.itemView);
		}else if(baseHolder instanceof OutImageHolder){
			OutImageHolder holder=(OutImageHolder) baseHolder;
			holder.img.setImageURI(Uri.parse(message.getMessageText()));
			if(message.getSendType()==ChatMessage.SendType.sending.ordinal()){
				holder.progressBar.setVisibility(View.VISIBLE);
			}else{
				holder.progressBar.setVisibility(View.GONE);
			}
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onItemClick(v, position);
				}
			});
			checkIsVisibleTime(position, holder.timeTextView);
			longOnclick(holder.itemView);
		}else if(baseHolder instanceof OutVoiceHolder){
			OutVoiceHolder holder=(OutVoiceHolder) baseHolder;
			holder.soundTime.setText(message.getSoundTime());
			if(message.getSendType()==ChatMessage.SendType.sending.ordinal()){
				holder.progressBar.setVisibility(View.VISIBLE);
			}else{
				holder.progressBar.setVisibility(View.GONE);
			}
			// Same start, stop and normal handling as incoming voice rows, using the right-facing
			// icons.
			if(message.getSoundStatus()==ChatMessage.SoundStatusType.start.ordinal()){
				holder.soundBtn.setBackgroundResource(R.drawable.sound_right_anim);
				mAnimationDrawable = (AnimationDrawable) holder.soundBtn.getBackground();
				if(!mAnimationDrawable.isRunning()){
					Logger.e("mAnimationDrawable.isRunning()---->");
					mAnimationDrawable.start();
					
				}
			}else if(message.getSoundStatus()==ChatMessage.SoundStatusType.stop.ordinal()){
				if(mAnimationDrawable!=null){
					Logger.e("mAnimationDrawable.stop()---->");
					mAnimationDrawable.stop();
				}
				holder.soundBtn.setBackgroundResource(R.drawable.right_sound3);
				message.setSoundStatus(ChatMessage.SoundStatusType.normal.ordinal());
			}else{
				holder.soundBtn.setBackgroundResource(R.drawable.right_sound3);
				Logger.e("else");
			}
			// Outgoing voice rows play their message text directly, with no download step.
			holder.soundRl.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					startSound(position);
					return false;
				}
			});
			checkIsVisibleTime(position, holder.timeTextView);
			longOnclick(holder.itemView);
		}
	}
	 /**
	  * One drawable for the whole adapter; each bind of a row in start status replaces it.
	  */
	 private AnimationDrawable mAnimationDrawable;
	/**
	 * Returns null for a viewType that matches none of the six layout types.
	 */
	@Override
	public BaseRecylerHolder createViewHolder(View view,int viewType) {
		BaseRecylerHolder holder=null;
		if (viewType == ChatMessage.LayoutType.coming_text.ordinal()) {
			holder =new ComingTextHolder(view);
		} else if (viewType == ChatMessage.LayoutType.coming_img.ordinal()) {
			holder =new ComingImageHolder(view);
		} else if (viewType == ChatMessage.LayoutType.coming_voice.ordinal()) {
			holder = new ComingVoiceHolder(view);
		} else if (viewType == ChatMessage.LayoutType.out_text.ordinal()) {
			holder=new OutTextHolder(view);
		}else if(viewType==ChatMessage.LayoutType.out_img.ordinal()){
			holder=new OutImageHolder(view);
		}else if(viewType==ChatMessage.LayoutType.out_voice.ordinal()){
			holder=new OutVoiceHolder(view);
		}else{
			Logger.e("createViewHolder else");
		}
		return holder;
	}

	/**
	 * Layouts are inflated with no parent; an unknown viewType returns null.
	 */
	@Override
	public View getView(ViewGroup parent,int viewType) {
		View view=null;
		if(viewType==ChatMessage.LayoutType.coming_text.ordinal()){
			view=LayoutInflater.from(mContext).inflate(R.layout.chat_coming_text_item, null);
		}else if(viewType==ChatMessage.LayoutType.coming_img.ordinal()){
			view=LayoutInflater.from(mContext).inflate(R.layout.chat_coming_img_item, null);
		}else if(viewType==ChatMessage.LayoutType.coming_voice.ordinal()){
			view=LayoutInflater.from(mContext).inflate(R.layout.chat_coming_voice_item, null);
		}else if(viewType==ChatMessage.LayoutType.out_text.ordinal()){
			view = LayoutInflater.from(mContext).inflate(
					R.layout.chat_out_text_item, null);
		}else if(viewType==ChatMessage.LayoutType.out_img.ordinal()){
			view = LayoutInflater.from(mContext).inflate(
					R.layout.chat_out_img_item, null);
		}else if(viewType==ChatMessage.LayoutType.out_voice.ordinal()){
			view = LayoutInflater.from(mContext).inflate(
					R.layout.chat_out_voice_item, null);
		}else{
			Logger.e("getView else");
		}
		return view;
	}
	/**
	 * Head rounding is set once here; the head image itself is chosen in onBindViewHolder from
	 * mToheadUrl.
	 */
	private class ComingTextHolder extends BaseRecylerHolder {
		private TextView messageTextView;
		private TextView timeTextView;
		private SimpleDraweeView head;

		public ComingTextHolder(View itemView) {
			super(itemView);
			messageTextView = (TextView) itemView
					.findViewById(R.id.chat_coming_message_text);
			timeTextView = (TextView) itemView
					.findViewById(R.id.chat_coming_time_text);
			head = (SimpleDraweeView) itemView.findViewById(R.id.chat_coming_head);
			setToHead(head);
		}
		
	}

	
	/**
	 * Holds head, time and image views for an incoming picture; the image URI is set when bound.
	 */
	private class ComingImageHolder extends BaseRecylerHolder {
		private TextView timeTextView;
		private SimpleDraweeView head;
		private SimpleDraweeView img;
		public ComingImageHolder(View itemView) {
			super(itemView);
			head=(SimpleDraweeView) itemView.findViewById(R.id.chat_coming_head);
			timeTextView=(TextView) itemView.findViewById(R.id.chat_coming_time_text);
			img=(SimpleDraweeView) itemView.findViewById(R.id.chat_coming_img);
			RoundingParams roundingParams = RoundingParams.asCircle();
			new GenericDraweeHierarchyBuilder(mContext.getResources())
			.setRoundingParams(roundingParams).build();
			setToHead(head);
		}
		
	}

	
	/**
	 * Holds views for an incoming voice row; sound_ll is the touch target that starts download or
	 * playback.
	 */
	private class ComingVoiceHolder extends BaseRecylerHolder {
		private TextView timeTextView;
		private SimpleDraweeView head;
		private RelativeLayout soundRl;
		private ImageView soundBtn;
		private TextView soundTime;
		public ComingVoiceHolder(View itemView) {
			super(itemView);
			head=(SimpleDraweeView) itemView.findViewById(R.id.chat_coming_head);
			timeTextView=(TextView) itemView.findViewById(R.id.chat_coming_time_text);
			soundRl=(RelativeLayout) itemView.findViewById(R.id.sound_ll);
			soundBtn=(ImageView) itemView.findViewById(R.id.sound_btn);
			soundTime=(TextView) itemView.findViewById(R.id.soundTime);
			setToHead(head);
		}
		
	}

	
	/**
	 * setOwnHead loads the current user's head when the holder is created, not on each bind.
	 */
	private class OutTextHolder extends BaseRecylerHolder {
		private TextView messageTextView,timeTextView;
		private SimpleDraweeView head;
		private ProgressBar progressBar;
		public OutTextHolder(View itemView) {
			super(itemView);
			messageTextView=(TextView) itemView.findViewById(R.id.chat_out_message_text);
			timeTextView=(TextView) itemView.findViewById(R.id.chat_out_time_text);
			head=(SimpleDraweeView) itemView.findViewById(R.id.chat_out_head);
			progressBar=(ProgressBar) itemView.findViewById(R.id.chat_out_text_pd);
			
			setOwnHead(head);
		}
		
	}

	
	/**
	 * Holds views for an outgoing picture, including the sending progress bar.
	 */
	private class OutImageHolder extends BaseRecylerHolder {
		private SimpleDraweeView head;
		private TextView timeTextView;
		private SimpleDraweeView img;
		private ProgressBar progressBar;
	
		public OutImageHolder(View itemView) {
			super(itemView);
			head=(SimpleDraweeView) itemView.findViewById(R.id.chat_out_head);
			timeTextView=(TextView) itemView.findViewById(R.id.chat_out_time_text);
			img=(SimpleDraweeView) itemView.findViewById(R.id.chat_out_img);
			progressBar=(ProgressBar) itemView.findViewById(R.id.chat_out_img_pd);
			setOwnHead(head);
		}
		
	}

	
	/**
	 * Holds views for an outgoing voice row, with its own progress bar id.
	 */
	private class OutVoiceHolder extends BaseRecylerHolder {
		private SimpleDraweeView head;
		private TextView timeTextView;
		private RelativeLayout soundRl;
		private ImageView soundBtn;
		private TextView soundTime;
		private ProgressBar progressBar;
		public OutVoiceHolder(View itemView) {
			super(itemView);
			head=(SimpleDraweeView) itemView.findViewById(R.id.chat_out_head);
			timeTextView=(TextView) itemView.findViewById(R.id.chat_out_time_text);
			soundRl=(RelativeLayout) itemView.findViewById(R.id.sound_ll);
			soundBtn=(ImageView) itemView.findViewById(R.id.sound_btn);
			soundTime=(TextView) itemView.findViewById(R.id.soundTime);
			progressBar=(ProgressBar) itemView.findViewById(R.id.chat_out_voice_pd);
			setOwnHead(head);
		}
		
	}

	
	@Override
	public void onClick(View v) {

	}
	/**
	 * Consumes long presses by returning true; the listener only logs.
	 */
	private void longOnclick(View view){
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Logger.e("longOnclick--->");
				return true;
			}
		});
	}
	/**
	 * Called by the helper when playback begins; the full refresh lets onBindViewHolder start the
	 * animation for that row.
	 */
	@Override
	public void start(int position) {
		((ChatMessage) mList.get(position))
				.setSoundStatus(ChatMessage.SoundStatusType.start.ordinal());
		notifyDataSetChanged();
	}

	/**
	 * Called by the helper and by startSound; clearing playPosition first lets the same row be
	 * played again later.
	 */
	@Override
	public void stop(int position) {
		playPosition = -1;
		((ChatMessage) mList.get(position))
				.setSoundStatus(ChatMessage.SoundStatusType.stop.ordinal());
		notifyDataSetChanged();
	}

	/**
	 * Only byte-array results are handled; the bytes are saved as an mp3 named by the current
	 * millisecond count, so a count of 123456 gives 123456.mp3. On a write error the stack trace
	 * is printed and nothing plays.
	 */
	@Override
	public void onSuccess(int type, Object jsonObject) {
		Logger.e("onSuccess--------------->");
		if(jsonObject instanceof byte[]){
			Logger.e("onSuccess-------instanceof-------->");
			try {
				String path=FileOperator.getSDCard() +"/blk/voice/";
				String fileName=path+System.currentTimeMillis()+".mp3";
				File file=new File(fileName);
				File dir=new File(path);
				// The folder is created before the stream opens, since opening a file in a missing
				// folder fails.
				if(!dir.exists()){
					dir.mkdirs();
				}
				FileOutputStream f = new FileOutputStream(file);
				f.write((byte[])jsonObject);
				f.flush();
				f.close();
				// Stores the new path on the pending row and starts playing it.
				updateUploadUrl(fileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	@Override
	public void onFail(int type, Object erroMsg) {

	}

	/**
	 * Rounds the head to a circle and loads the logged-in user's head URL, falling back to the
	 * default image when it is null.
	 */
	private void setOwnHead(SimpleDraweeView head){
		RoundingParams roundingParams = RoundingParams.asCircle();
		GenericDraweeHierarchy headHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
		.setRoundingParams(roundingParams).build();
		head.setHierarchy(headHierarchy);
		if(UserInfo.getInstance().getUser().getHeadimageurl()!=null){
			Uri uri = Uri.parse(UserInfo.getInstance().getUser().getHeadimageurl());
			head.setImageURI(uri);
		}else{
			head.setBackgroundResource(R.drawable.default_img);
		}
	}
	/**
	 * Sets circular rounding only; the image is loaded later in onBindViewHolder.
	 */
	private void setToHead(SimpleDraweeView head){
		RoundingParams roundingParams = RoundingParams.asCircle();
		GenericDraweeHierarchy headHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
		.setRoundingParams(roundingParams).build();
		head.setHierarchy(headHierarchy);
	}
	/**
	 * A List is appended element by element, any other object as one item; the whole list is then
	 * refreshed.
	 */
	public void add(Object o){
		if(o instanceof List){
			mList.addAll((List)o);
		}else{
			mList.add(o);
		}
		Logger.e("add success");
		notifyDataSetChanged();
	}
	public void remove(int position){
		mList.remove(position);
		notifyDataSetChanged();
	}
	public void clear(){
		mList.clear();
		notifyDataSetChanged();
	}
	public ChatMessage get(int position){
		return (ChatMessage) mList.get(position);
	}
	/**
	 * A touch on the row already playing does nothing. Example: row 3 plays and row 5 is touched,
	 * so stop(3) marks row 3 stopped and clears playPosition, then playPosition becomes 5 and row
	 * 5's message text is played.
	 */
	private void startSound(int position) {
		if (playPosition != position) {
			if (playPosition!=-1) {
				stop(playPosition);
			}
			playPosition = position;
			String soundUrl = get(position).getMessageText();
			SoundPlayUtil.startPlaySound(mContext, mHelper, soundUrl, position);

		}
	}
	/**
	 * Formats milliseconds as hour and minute in the device's default time zone, such as 14:05.
	 */
	private String transferLongToDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(time);
		return sdf.format(date);
	}

	// show the time only for the first item or after a gap of more than 5 minutes
	private void checkIsVisibleTime(int position, TextView tv) {
		// The gap uses integer division, so it must reach six whole minutes: 359999 ms gives 359
		// seconds and 5 minutes, which is hidden, while 360000 ms gives 6 minutes and is shown.
		if (position == 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(transferLongToDate(((ChatMessage) mList.get(position)).getMessageTime()));
		} else {
			long firstTime = ((ChatMessage) mList.get(position - 1)).getMessageTime();
			long secondTime = ((ChatMessage) mList.get(position)).getMessageTime();
			if ((secondTime - firstTime) / 1000 / 60 > 5) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(transferLongToDate(secondTime));
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Halts only the animation held in the shared field; message status and playPosition are left
	 * unchanged.
	 */
	public void stopVoice(){
		if(mAnimationDrawable!=null&&mAnimationDrawable.isRunning()){
			Logger.e("mAnimationDrawable.stop()---->");
			mAnimationDrawable.stop();
		}
	}
	/**
	 * Replaces the row's text with the local path, so its next touch skips the download, and
	 * updates the stored message found by its recipient number and time as text before playing it.
	 */
	private void updateUploadUrl(String fileName){
		if(mDao==null){
			mDao=new ChatMessageDao(mContext);
		}
		ChatMessage message= (ChatMessage) mList.get(mPosition);
		message.setMessageText(fileName);
		ContentValues values=new ContentValues();
		values.put(ChatMessageDao.COLUMN_CHAT_MSG_TEXT, fileName);
		mDao.updateMessage(message.getToNumber(),""+message.getMessageTime(), values);
		startSound(mPosition);
		
	}
}
