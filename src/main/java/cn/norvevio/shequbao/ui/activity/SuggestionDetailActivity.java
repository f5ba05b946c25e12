/*
 * Shows one complaint and lets staff post a reply with optional pictures. The complaint comes
 * either from the launching intent or from a lookup by key. initData then fills the text views,
 * sets up the picture picker and requests the existing replies. The network results all arrive in
 * onSuccess or onFail and are told apart by their type constant. The reply form works on state
 * shared through mRepairAdapter: its list holds the chosen pictures followed by an add tile.
 * onItemClick, toPhoto, onActivityResult and getPlayImage add to that list, and save reads it.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.RepairImageAdapter;
import cn.norvevio.shequbao.base.BaseImageShowActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestFeedbackByPkno;
import cn.norvevio.shequbao.http.HttpRequestGetSuggestionReview;
import cn.norvevio.shequbao.http.HttpRequestUploadHeadImage;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.Feedbacks;
import cn.norvevio.shequbao.model.SuggestionReview;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.LoadingDialog;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.SuggestionReviewItem;
import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionDetailActivity extends BaseImageShowActivity implements View.OnClickListener, RecyclerViewItemClickListener {

    @Bind(R.id.left_rl)
    RelativeLayout mBack;

    @Bind(R.id.complaint_confirm)
    Button mConfirm;

    @Bind(R.id.complaint_management_title)
    TextView mTitle;

    @Bind(R.id.complaint_name)
    TextView mName;

    @Bind(R.id.complaint_phone)
    TextView mPhone;

    @Bind(R.id.complaint_time)
    TextView mTime;

    @Bind(R.id.complaint_address)
    TextView mAddress;

    @Bind(R.id.complaint_management_describeContent)
    TextView mDescribeContent;

    @Bind(R.id.complaint_main)
    LinearLayout mMain;

    @Bind(R.id.suggestion_detail_recycler)
    RecyclerView mRecyclerView;

    @Bind(R.id.complaint_deal_content)
    EditText mContentEdit;

    @Bind(R.id.suggestion_review_recycler)
    LinearLayout mReviewRecycler;

    @Bind(R.id.img_recycler)
    RecyclerView mRecyclerViewImg;


    /**
     * Holds the reply pictures. It stays null until initData runs, which is why onClick checks it.
     */
    private RepairImageAdapter mRepairAdapter;

    /**
     * Only created in save. It is closed only for save results, the one request that shows it.
     */
    private LoadingDialog mDialog;

    /**
     * The complaint being shown. initData, getReview and save all read it, so it must be set
     * before any of them runs.
     */
    private Feedbacks mFeedbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        // Binding has to follow setContentView, and initView needs the bound fields.
        ButterKnife.bind(this);
        initView();
    }


    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // A horizontal row with 10 spacing between items, used for the reply picture picker.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        // There are two entry paths. With "feedbackPkno" the complaint is fetched and initData
        // runs later from onSuccess type 60. Otherwise the Feedbacks passed as "data" is shown at
        // once. initData needs mFeedbacks set either way.
        if (getIntent().hasExtra("feedbackPkno")){
            HttpRequestFeedbackByPkno http = new HttpRequestFeedbackByPkno(this,this);
            http.requestStart(getIntent().getStringExtra("feedbackPkno"));
        }else {
            mFeedbacks = (Feedbacks) getIntent().getSerializableExtra("data");
            initData();
        }



    }


    @Override
    public void initData() {
        // The HTML text on the next line replaces this plain title straight away.
        mTitle.setText("投诉类型:" + mFeedbacks.getStateDesc());
        mTitle.setText(Html.fromHtml("<font color=\"black\">投诉类型:</font><font color=\"red\">" + mFeedbacks.getStateDesc() + "</font>"));
        mDescribeContent.setText(Html.fromHtml("<font color=\"black\">投诉内容:</font><font color=\"red\">" + mFeedbacks.getDescribeContent() + "</font>"));
        mTime.setText("" + mFeedbacks.getInputTime());
        // feedbackAddress packs address, name and phone in that order, split on commas. "A,B,C"
        // shows address A, name B and phone C. Fewer than three parts throws at strings[2].
        String[] strings = mFeedbacks.getFeedbackAddress().split(",");
        mPhone.setText(strings[2]);
        mName.setText(strings[1]);
        mAddress.setText(strings[0]);
        // The adapter starts with only the add-button bitmap. Position 0 is then also the last
        // position, so tapping it opens the picker.
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.share_add_btn));
        mRepairAdapter = new RepairImageAdapter(this, bitmaps);
        mRepairAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mRepairAdapter);

        // A null or empty image array hides the row for the complaint's own pictures.
        if (mFeedbacks.getImageArray()!=null&&mFeedbacks.getImageArray().length>0){
            initRecycler(Arrays.asList(mFeedbacks.getImageArray()),mRecyclerViewImg);
        }else {
            mRecyclerViewImg.setVisibility(View.GONE);
        }
        // Replies are loaded last, because the request needs the key of mFeedbacks.
        getReview();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mConfirm && mRepairAdapter != null) {
            // The button stays disabled until the request ends so a second tap cannot post twice.
            // The empty check, onSuccess and onFail each enable it again. Until the complaint
            // loaded by key has arrived (initData), a tap does nothing.
            mConfirm.setEnabled(false);
            save();
        }
    }

    private void getReview() {
        HttpRequestGetSuggestionReview http = new HttpRequestGetSuggestionReview(this, this);
        // The result comes back as TYPE_OF_GET_SUGGESTION_REVIEW_LIST in onSuccess.
        http.requestStart(mFeedbacks.getFeedbackPkno());
    }

    private void save() {
        // Checks the raw text, so a reply of only spaces still counts as content.
        if (!mContentEdit.getText().toString().isEmpty()) {
            mDialog = new LoadingDialog(this, "正在处理,请稍等...", false);
            mDialog.showDialog();
            List<InputStream> inputStreams = new ArrayList<>();
            // One stream per picture; the trailing add tile (absent with four pictures) is skipped.
            for (int i = 0; i < mRepairAdapter.getImages().size(); i++) {
                // mList holds Objects. Its first getImages().size() entries are the picture
                // bitmaps.
                Bitmap bitmap = (Bitmap) mRepairAdapter.mList.get(i);
                inputStreams.add(BitmapUtils.bitmap2InputStream(bitmap));
            }

            Map<String, String> params = new HashMap<>();

            // verifyStr is derived from this same random string. Both are sent so they can be
            // checked as a pair.
            String random = XUtil.generateRandomStr();
            params.put("deviceId", XUtil.getDeviceId());
            params.put("randomStr", random);
            params.put("verifyStr", XUtil.getUpperVerifyStr(random));
            params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
            params.put("feedbackPkno", mFeedbacks.getFeedbackPkno());
            params.put("replyContent", mContentEdit.getText().toString());
            // Creating the request is the only call made here. Its outcome arrives as
            // TYPE_OF_SAVE_SUGGESTION in onSuccess or onFail.
            new HttpRequestUploadHeadImage(this, inputStreams, params, "https://community-app.example/app/android/saveReply.do", this, BlkConstant.TYPE_OF_SAVE_SUGGESTION);
        } else {
            mConfirm.setEnabled(true);
            Toaster.showShort(this, "回复内容不能为空!");
        }

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_SAVE_SUGGESTION) {
            mDialog.closeDialog();
            mConfirm.setEnabled(true);
            // A result matching the boxed value 1 reloads the replies, so the new reply appears.
            // Any other result only shows a toast. The typed text and the chosen pictures are
            // kept.
            if (jsonObject == Integer.valueOf(1)) {
                getReview();
            } else {
                Toaster.showShort(this, "处理失败!");
            }
        }else if (type == BlkConstant.TYPE_OF_GET_SUGGESTION_REVIEW_LIST){
            // Replaces the whole reply list with the one just fetched.
            List<SuggestionReview> suggestionReviewList = (List<SuggestionReview>) jsonObject;
            initReviewView(suggestionReviewList);
        }else if (type == BlkConstant.TYPE_OF_GET_COMPLAINT_DETAIL_FROM_PK){
            // The key lookup has finished, so the screen can now be filled.
            mFeedbacks = (Feedbacks) jsonObject;
            initData();
        }
    }

    /**
     * 初始化回复内容
     */
    private void initReviewView(List<SuggestionReview> suggestionReviewList) {
        // Clearing first means a reload after saving does not stack duplicate replies. An empty
        // list leaves the container empty.
        mReviewRecycler.removeAllViews();
        for (SuggestionReview review : suggestionReviewList) {
            SuggestionReviewItem view = new SuggestionReviewItem(this);
            // Each item builds itself from the review and is handed mMain.
            view.initData(this, review,mMain);
            mReviewRecycler.addView(view);
        }
    }

    @Override
    public void onFail(int type, Object o) {
        // Every failure turns the button back on. Only a failed save also has a dialog to close.
        mConfirm.setEnabled(true);
        if (type == BlkConstant.TYPE_OF_SAVE_SUGGESTION){
            mDialog.closeDialog();
            mConfirm.setEnabled(true);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // The tapped view's class decides the action. A RelativeLayout is a picker tile, an
        // ImageView is a tile's delete control, and a LinearLayout is an item in the complaint's
        // own picture row.
        if (view instanceof RelativeLayout) {
            //上传图片
            if (mRepairAdapter.getImages().size() == AlbumActivity.ALL_COUNT) {
                showBigImg(mRepairAdapter.getImages(), position);
                return;
            }
            if (position == mRepairAdapter.mList.size() - 1) {
                setHeadIcon();
            } else {
                showBigImg(mRepairAdapter.getImages(), position);
            }
        } else if (view instanceof ImageView) {
            // Removes the picture at this position from the reply list.
            mRepairAdapter.remove(position);
        } else if (view instanceof LinearLayout) {
            // mAdapter is inherited and holds the pictures shown in the complaint's own row.
            showBigImg(mAdapter.mList, position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    //显示图片
    private void showBigImg(List<Object> datas, int position) {
        ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, datas, mMain, position, null);
        pop.showPop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 matches the request code in toPhoto. A cancelled pick returns null data and adds
        // nothing.
        if (data != null && requestCode == 10000) {
            ArrayList<String> datas = data.getStringArrayListExtra("result");
            mRepairAdapter.addAll(datas);

        }
    }

    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("type", 1);
        // Tells the album how many pictures are already chosen, so it can limit the further
        // selection.
        intent.putExtra("count", mRepairAdapter.getImages().size());
        startActivityForResult(intent, 10000);
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        List<String> imgs = new ArrayList<>();
        String url = mPhotoGraphUri.toString();
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }
        imgs.add(url);
        mRepairAdapter.addAll(imgs);
    }
}
