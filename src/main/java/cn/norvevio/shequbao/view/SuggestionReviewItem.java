/*
 * A row for one reply in a complaint or suggestion thread. The constructors inflate the layout
 * into this view and collect four image slots; initData then fills in a time label, the reply text
 * and up to four thumbnails from a SuggestionReview. The label reads as the user's own reply when
 * the reply's user number equals the logged-in member's number, and otherwise as a management
 * reply. Tapping a thumbnail opens ImageViewShowPopWindow over the given view, starting at that
 * image and paging through the whole list.
 */
package cn.norvevio.shequbao.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.model.SuggestionReview;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 投诉建议discuss item
 */

public class SuggestionReviewItem extends LinearLayout {
    private TextView mTime;
    private TextView mContent;
    private LinearLayout mLl;
    /**
     * The four thumbnail slots in layout order; images past the fourth get no thumbnail but still
     * appear as pages in the full-size viewer.
     */
    private SimpleDraweeView[] mDraweeViews;
    /**
     * Kept as Object[] so Arrays.asList yields the List<Object> that ImageViewShowPopWindow takes.
     */
    private Object[] mReviewImgs;

    public SuggestionReviewItem(Context context) {
        super(context);
        initView(context);
    }

    public SuggestionReviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuggestionReviewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Logger.e("initView");
        // With this as root the layout is attached as children of this LinearLayout and inflate
        // returns this, so v is the item itself.
        View v = LayoutInflater.from(context).inflate(R.layout.suggestion_review_item, this);
        mTime = (TextView) v.findViewById(R.id.suggestion_review_name);
        mContent = (TextView) v.findViewById(R.id.suggestion_review_content);
        mLl = (LinearLayout) v.findViewById(R.id.reviewt_detail_ll);
        SimpleDraweeView imgOne = (SimpleDraweeView) v.findViewById(R.id.review_one);
        SimpleDraweeView imgTwo = (SimpleDraweeView) v.findViewById(R.id.review_two);
        SimpleDraweeView imgThree = (SimpleDraweeView) v.findViewById(R.id.review_three);
        SimpleDraweeView imgFour = (SimpleDraweeView) v.findViewById(R.id.review_four);
        mDraweeViews = new SimpleDraweeView[]{imgOne, imgTwo, imgThree, imgFour};
    }

    public void initData(final Activity activity, SuggestionReview suggestionReview, final View main) {
        Logger.e("initData");
        //加载时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The reply time must be epoch milliseconds as a decimal string, e.g. "1000" is one second
        // past the epoch; a null or non-numeric value makes parseLong throw.
        Date curDate = new Date(Long.parseLong(suggestionReview.getReplyTime()));
        // Throws if the reply has no user number or no user is logged in.
        if (suggestionReview.getUserPkno().equals(UserInfo.getInstance().getUser().getMembersPkno())) {
            mTime.setText("自己回复(" + formatter.format(curDate) + ")");
        } else {
            mTime.setText("管理回复(" + formatter.format(curDate) + ")");
        }
        //加载回复内容
        mContent.setText(suggestionReview.getReplyContent());
        //加载图片
        String img = suggestionReview.getImgs();
        // With no image string the image row keeps whatever visibility the layout gives it.
        if (img != null && !img.equals("")) {
            // Splitting "a,b" gives two entries, "a,,b" gives three with an empty middle one, and
            // trailing empty pieces are dropped.
            mReviewImgs = img.split(",");
            final List<Object> objects = Arrays.asList(mReviewImgs);
            // A string made only of commas splits into an empty array, so this can fail even for a
            // non-empty img.
            if (objects.size() > 0) {
                mLl.setVisibility(View.VISIBLE);
                // Bounded by both counts: six URLs fill the four slots, two URLs fill only the
                // first two.
                for (int i = 0; i < objects.size() && i < mDraweeViews.length; i++) {
                    mDraweeViews[i].setImageURI(Uri.parse(mReviewImgs[i].toString()));
                    // Gives the click listener a final copy of the slot index, which also becomes
                    // the viewer's starting page.
                    final int finalI = i;
                    mDraweeViews[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBigImg(activity, objects, finalI, main);
                        }
                    });
                }
            }
        }
    }

    private void showBigImg(Activity activity, List<Object> datas, int position, View main) {
        // No placeholder drawable is passed; the viewer loads each entry itself.
        ImageViewShowPopWindow pop = new ImageViewShowPopWindow(activity, datas, main, position, null);
        pop.showPop();
    }
}
