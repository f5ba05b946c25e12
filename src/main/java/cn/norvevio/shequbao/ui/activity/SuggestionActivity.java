/*
 * Lets a user submit one feedback entry under one of three tabs: complaint, suggestion or
 * question. The entry carries a server-supplied type, a text of at least 5 characters and any
 * attached images. onCreate binds the views, then initView sets the grid, listeners and tab
 * cursor, and initData installs the image adapter and requests the type list. onSuccess stores
 * that list in two parallel lists; the chooser window's click sets mPosition, and mCurrentPage
 * tracks the tab. The save button validates the input, sends everything through
 * HttpRequestUploadHeadImage, and on success opens SuggestionListActivity and finishes.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import cn.norvevio.shequbao.base.GetCamaraBaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestSuggestCode;
import cn.norvevio.shequbao.http.HttpRequestUploadHeadImage;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.LoadingDialog;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.TimeServiceChooseWindow;
import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionActivity extends GetCamaraBaseActivity implements View.OnClickListener, RecyclerViewItemClickListener {

    /**
     * These fields are filled by the generated view binder during ButterKnife.bind in onCreate.
     */
    @Bind(R.id.repair_recyler)          RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)                 RelativeLayout mBack;
    @Bind(R.id.suggestion_choose)       RelativeLayout mChoose;
    @Bind(R.id.repair_main)             View mMain;
    @Bind(R.id.complaint_content)       EditText mComplain;
    @Bind(R.id.id_save_complaint)       Button mSave;
    @Bind(R.id.complaint_type_tv)       TextView mComplaintType;
    @Bind(R.id.suggestion_cursor)       ImageView mCursor;
    @Bind(R.id.suggestion_complaint_tv) TextView mComplaintTv;
    @Bind(R.id.suggestion_advice_tv)    TextView mAdviceTv;
    @Bind(R.id.suggestion_ask_tv)       TextView mAskTv;

    /**
     * 图片适配器
     */
    private RepairImageAdapter mAdapter;

    /**
     * 提交加载框
     */
    private LoadingDialog mLoadingDialog;

    /**
     * mTypeNames and mCodes are parallel lists filled in one loop in onSuccess, so the same index
     * gives a type's display text and its code.
     */
    private List<String> mTypeNames = null;
    /**
     * Created on the first click of mChoose and reused after that.
     */
    private TimeServiceChooseWindow mWindow;
    /**
     * Index of the chosen type in mTypeNames and mCodes; -1 means nothing is chosen yet, and
     * uploadData refuses to submit in that case.
     */
    private int mPosition = -1;
    private List<String> mCodes = null;
    /**
     * Selected tab, 0 to 2, which also indexes mTcode when the entry is submitted.
     */
    private int mCurrentPage = 0;
    /**
     * Order matches the tabs: index 0 complaint, 1 suggestion (advice), 2 question (ask).
     */
    private String[] mTcode = {"COMPLAINT","SUGGEST","CONSULT"};
    private int mOffset; //动画图片偏移量
    private int mBitmapWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(SuggestionActivity.this);
        initView();
        initData();
    }

    /**
     * 操作动画
     * */
    private void initCursor()
    {
        // The bitmap is decoded only to read its width, which sizes the cursor offset and step.
        mBitmapWidth= BitmapFactory.decodeResource(getResources(), R.mipmap.line).getWidth();

        DisplayMetrics dm = XUtil.getDisplayMetrics(this);

        int screenW = dm.widthPixels;// 获取手机屏幕分辨率宽度

        // The cursor spans one third of the screen width and is 3 px high, one slot per tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenW / 3, 3);
        mCursor.setLayoutParams(params);

        // The offset centres the line inside its third: with screenW 1080 and a 60 px bitmap, the
        // slot is 360 and the offset is (360 - 60) / 2 = 150.
        mOffset=(screenW / 3 - mBitmapWidth)/2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(mOffset, 0);
        mCursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void setCursor(int index)
    {
        mCurrentPage=index;
        // The step per tab is 2 * offset + width, one third of the screen before integer rounding:
        // 150 * 2 + 60 = 360, so index 2 gives 720. Start and end X are equal, so the cursor is
        // placed at that slot for the 300 ms animation rather than sliding.
        Animation animation=new TranslateAnimation(index*(mOffset*2+mBitmapWidth), index*(mOffset*2+mBitmapWidth),0,0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        mCursor.startAnimation(animation);
    }

    private void setComplain()
    {
        Logger.e("setComplain");
        // The guard skips work when the tab is already shown; the other two tab methods follow the
        // same pattern with their own index, colours and hint.
        if(mCurrentPage!=0)
        {
            mComplaintTv.setTextColor(getResources().getColor(R.color.red));
            mAdviceTv.setTextColor(getResources().getColor(R.color.black));
            mAskTv.setTextColor(getResources().getColor(R.color.black));
            mComplain.setHint(getResources().getString(R.string.suggestion_complaint_hint));
            setCursor(0);
        }
    }

    private void setAdvice()
    {
        Logger.e("setAdvice");
        if(mCurrentPage!=1)
        {
            mComplaintTv.setTextColor(getResources().getColor(R.color.black));
            mAdviceTv.setTextColor(getResources().getColor(R.color.red));
            mAskTv.setTextColor(getResources().getColor(R.color.black));
            mComplain.setHint(getResources().getString(R.string.suggestion_advice_hint));
            setCursor(1);
        }
    }

    private void setAsk()
    {
        Logger.e("setAsk");
        if(mCurrentPage!=2)
        {
            mComplaintTv.setTextColor(getResources().getColor(R.color.black));
            mAdviceTv.setTextColor(getResources().getColor(R.color.black));
            mAskTv.setTextColor(getResources().getColor(R.color.red));
            mComplain.setHint(getResources().getString(R.string.suggestion_ask_hint));
            setCursor(2);
        }
    }

    @Override
    public void initView() {
        // Four image tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
        mBack.setOnClickListener(this);
        mChoose.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mComplaintTv.setOnClickListener(this);
        mAdviceTv.setOnClickListener(this);
        mAskTv.setOnClickListener(this);
        // initCursor must run first, since setCursor depends on mOffset and mBitmapWidth.
        initCursor();
        // setCursor is called directly because setComplain would skip: mCurrentPage is already 0.
        setCursor(0);
    }

    private void getCode()
    {
        // The activity is passed as both context and listener; onSuccess fills mTypeNames and
        // mCodes from the TYPE_OF_GET_COMPLAINT_CODE result, which the chooser and uploadData
        // read.
        HttpRequestSuggestCode http = new HttpRequestSuggestCode(this,this);
        http.requestStart();
    }

    @Override
    public void initData() {
        //添加按钮
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // The adapter starts with a single add-button bitmap as its last item; onItemClick and
        // uploadData both treat the last entry as that button unless the image count is full.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_add_btn));
        mAdapter = new RepairImageAdapter(this, bitmaps);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        getCode();
    }


    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }else if(v==mChoose)
        {
            if (mWindow == null)
                mWindow = new TimeServiceChooseWindow(this, mMain);
            mWindow.showPop();
            // mTypeNames stays null until the type-code result arrives, so setData can receive
            // null if the user opens the chooser early.
            mWindow.setData(mTypeNames,this);

        }else if(v==mSave)
        {
            // Disabling prevents a second submit; uploadData's validation failures and onFail
            // enable the button again, while success finishes the activity.
            mSave.setEnabled(false);
            uploadData();
        }else if(v==mAdviceTv)
        {
            setAdvice();
        }else if(v==mComplaintTv)
        {
            setComplain();
        }else if(v==mAskTv)
        {
            setAsk();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        //点击 图片，查看 删除
        if (view instanceof RelativeLayout) {
            //如果达到4个 点击查看
            if (mAdapter.getImages().size() == AlbumActivity.ALL_COUNT) {
                showBigImg(mAdapter.getImages(), position);
            } else {//未达到 4个，最后是 添加 图片界面
                //如果点击的是 最后面的 添加 逻辑
                if (position == mAdapter.mList.size() - 1) {
                    setHeadIcon();//弹出对话框
                } else {      //点击 已选，放大显示
                    showBigImg(mAdapter.getImages(), position);
                }
            }
        } else if (view instanceof ImageView) {   //点击 x
            //删除 对应图片, 删除 未添加的图片
            mAdapter.remove(position);
        }else
        {
            // Storing the index lets uploadData fetch the matching code from mCodes, since both
            // lists share indexes.
            mPosition=position;
            // mWindow exists here because it was created when mChoose was clicked to open it.
            mWindow.close();
            mComplaintType.setText(mTypeNames.get(position));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    //显示 大图
    private void showBigImg(List<Object> datas, int position) {
        ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, datas,
                mMain, position, null);
        pop.showPop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 10000 is the request code used in toPhoto; the "result" string list is handed to the
            // adapter.
            if (requestCode == 10000) {
                ArrayList<String> datas = data.getStringArrayListExtra("result");
                mAdapter.addAll(datas);
            }
        }
    }

    private void uploadData()
    {
        Map<String ,String> params = new HashMap<String ,String>();
        List<InputStream> inputStreams = new ArrayList<InputStream>();
        // Checks run in order, type first and then text length, and each failure enables mSave
        // again.
        if(mPosition==-1)
        {
            Toaster.showShort(this,"请选择类型!");
            mSave.setEnabled(true);
        }else if(mComplain.getText().toString().length()<5)
        {
            Toaster.showShort(this,"内容不能小于5字!");
            mSave.setEnabled(true);
        }else
        {
            // When full there is no add tile and every entry is sent; otherwise the loop stops
            // before the last entry, e.g. size 3 sends indexes 0 and 1.
            if (mAdapter.getImages().size() == AlbumActivity.ALL_COUNT) {
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    // The cast relies on every image entry in mList being a Bitmap.
                    Bitmap bitmap = (Bitmap) mAdapter.mList.get(i);
                    inputStreams.add(BitmapUtils.bitmap2InputStream(bitmap));
                }
            }else
            {
                for (int i = 0; i < mAdapter.mList.size()-1; i++) {
                    Bitmap bitmap = (Bitmap) mAdapter.mList.get(i);
                    inputStreams.add(BitmapUtils.bitmap2InputStream(bitmap));
                }
            }

            mLoadingDialog = new LoadingDialog(mContext, "正在提交,请稍等...", false);
            mLoadingDialog.showDialog();
            // The random string is sent as is and also fed to XUtil.getUpperVerifyStr, so both
            // values come from the same call.
            String random = XUtil.generateRandomStr();
            params.put("deviceId", XUtil.getDeviceId());
            params.put("randomStr", random);
            params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
            Logger.e("---"+ UserInfo.getInstance().getUser().getMembersPkno());
            params.put("verifyStr", XUtil.getUpperVerifyStr(random));
            // The tab decides tCode and the chooser decides typeCode; the two are picked
            // independently.
            params.put("tCode",mTcode[mCurrentPage]);
            params.put("typeCode",mCodes.get(mPosition));
            params.put("describeContent",mComplain.getText().toString());
            // The request object is not kept; its outcome arrives in onSuccess or onFail under
            // TYPE_OF_SUGGESTION_SAVE.
            new HttpRequestUploadHeadImage(this, inputStreams, params, "https://community.example/app/android/saveFeedback.do", this, BlkConstant.TYPE_OF_SUGGESTION_SAVE);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if(BlkConstant.TYPE_OF_SUGGESTION_SAVE==type)
        {
            Toaster.showShort(this,"发布成功!");
            // The dialog is closed before opening the list screen and finishing, so it does not
            // outlive the activity.
            mLoadingDialog.closeDialog();
            startToService();
            finish();
        }else if(BlkConstant.TYPE_OF_GET_COMPLAINT_CODE==type)
        {
            // The cast expects keys to be codes and values to be display names. Both lists are
            // filled in the same loop, so their order follows whatever order the map's entrySet
            // yields and their indexes stay aligned.
            Map<String,String> result = (Map<String,String>)jsonObject;
            mTypeNames= new ArrayList<String>();
            mCodes = new ArrayList<String>();
            for(Map.Entry<String, String> entry:result.entrySet())
            {
                // Appending "" converts each value to a String; a null value becomes the text
                // "null".
                mTypeNames.add(entry.getValue()+"");
                mCodes.add(entry.getKey()+"");
            }
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Only a failed save is handled here; a failed type-code request leaves mTypeNames and
        // mCodes null.
        if(BlkConstant.TYPE_OF_SUGGESTION_SAVE==type)
        {
            Toaster.showShort(this,"发布失败!");
            mSave.setEnabled(true);
            mLoadingDialog.closeDialog();
        }
    }

    @Override
    public void onDialogClick(View view, Object... objects) {
        super.onDialogClick(view, objects);
    }


    @Override
    public void toPhoto() {
        super.toPhoto();
        Logger.e("toPhoto");
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("type", 1);
        // The current image count travels with the request; the selection comes back through
        // onActivityResult with request code 10000.
        intent.putExtra("count", mAdapter.getImages().size());
        startActivityForResult(intent, 10000);
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        List<String> imgs = new ArrayList<String>();
        if (mPhotoGraphUri != null) {
            String url = mPhotoGraphUri.toString();
            Logger.e("url--->"+url);
            if (url.contains("file://")) {
                url = url.replace("file://", "");
            }
            imgs.add(url);
            mAdapter.addAll(imgs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's list, bitmaps included, is handed to the base class's dataRecycle after
        // the activity is torn down.
        dataRecycle(mAdapter.mList);
    }

    private void startToService()
    {
        // The list screen is started before finish is called in onSuccess, so the user lands on it
        // after the submit.
        Intent intent = new Intent(this, SuggestionListActivity.class);
        startActivity(intent);
    }

}
