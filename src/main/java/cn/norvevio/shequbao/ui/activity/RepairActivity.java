/*
 * Lets a resident file a repair request: choose private residence or public facilities, choose a
 * time slot if needed, describe the problem, attach photos and submit. Touching a category button
 * sets mType, which decides whether the time row is shown and whether a slot is required. Time
 * slots are fetched once into mDates and shown in a popup. Photos come from the album (request
 * 10000) or the camera into a grid adapter whose last cell is an add tile until the image limit is
 * reached. Submitting checks the input, turns the images into streams and posts them with signed
 * parameters; on success it opens ServiceActivity on the repair list and finishes.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.RepairImageAdapter;
import cn.norvevio.shequbao.base.GetCamaraBaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestRepairTime;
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

public class RepairActivity extends GetCamaraBaseActivity implements View.OnClickListener, RecyclerViewItemClickListener, View.OnTouchListener {
    /**
     * Time slot strings from the server; null until the first successful fetch, and onClick uses
     * that null to decide whether to fetch.
     */
    private List<String> mDates = null;
    @Bind(R.id.repair_recyler)
    RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.private_residence)
    Button mResidence;
    @Bind(R.id.public_facilities)
    Button mFacilities;
    @Bind(R.id.repair_time_choose)
    RelativeLayout mChoose;
    @Bind(R.id.repair_main)
    View mMain;
    @Bind(R.id.repair_content)
    EditText mRepairContent;
    @Bind(R.id.id_save_repair)
    Button mSave;
    @Bind(R.id.repair_time_tv)
    TextView mRepairTv;
    /**
     * Created on the first tap of the time row and reused after that.
     */
    private TimeServiceChooseWindow mWindow;
    /**
     * Index into mDates of the chosen slot; -1 means none is chosen, which blocks submitting a
     * residence repair.
     */
    private int mPosition = -1;
    /**
     * 0 is private residence and 1 is public facilities; starting at -1 makes the first
     * focusedResidence call apply its backgrounds.
     */
    private int mType = -1;
    private LoadingDialog mLoadingDialog;
    private RepairImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {

        // Four thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
        mBack.setOnClickListener(this);
        mChoose.setOnClickListener(this);
        mResidence.setOnTouchListener(this);
        mFacilities.setOnTouchListener(this);
        mSave.setOnClickListener(this);
        // Residence is the default category, so the time row starts visible.
        focusedResidence();
    }

    @Override
    public void initData() {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // The list starts with only the add-button image, so the grid opens with one cell that
        // acts as the add tile.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_add_btn));
        mAdapter = new RepairImageAdapter(this, bitmaps);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mChoose) {
            if (mWindow == null) {
                mWindow = new TimeServiceChooseWindow(this, mMain);
            }
            // The popup opens before any data exists on the first tap; the slots arrive later
            // through onSuccess, which calls setData on this same window.
            mWindow.showPop();
            if (mDates == null)
                getRepairTime();
            else
                mWindow.setData(mDates, this);
        } else if (v == mSave) {
            // Disabled before uploading so a second tap cannot send a duplicate request; every
            // path that stops or fails turns it back on.
            mSave.setEnabled(false);
            uploadData();
        }
    }

    private void focusedResidence() {
        if (mChoose.getVisibility() == View.GONE) {
            mChoose.setVisibility(View.VISIBLE);
        }
        // The guard skips redrawing the backgrounds when this category is already selected.
        if (mType != 0) {
            mType = 0;
            mResidence.setBackgroundResource(R.drawable.repair_btn_select);
            mFacilities.setBackgroundResource(R.drawable.repair_btn_nor);
        }
    }

    private void focusedFacilities() {
        if (mChoose.getVisibility() == View.VISIBLE) {
            // Public repairs need no appointment, so the time row is hidden; mPosition is kept, so
            // switching back to residence keeps the earlier slot.
            mChoose.setVisibility(View.GONE);
        }
        if (mType != 1) {
            mType = 1;
            mResidence.setBackgroundResource(R.drawable.repair_btn_nor);
            mFacilities.setBackgroundResource(R.drawable.repair_btn_select);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Chooses by the clicked view's class: a RelativeLayout is a grid cell, an ImageView is a
        // cell's delete icon, and anything else is a row from the time popup.
        if (view instanceof RelativeLayout) {
            // When the image count equals ALL_COUNT the add tile is gone, so every position is a
            // photo and opens the viewer.
            if (mAdapter.getImages().size() == AlbumActivity.ALL_COUNT) {
                showBigImg(mAdapter.getImages(), position);
            } else {
                // Otherwise the last position is the add tile; for example, with two photos mList
                // has three items and position 2 starts picking a new image.
                if (position == mAdapter.mList.size() - 1) {
                    setHeadIcon();
                } else {
                    showBigImg(mAdapter.getImages(), position);
                }
            }

        } else if (view instanceof ImageView) {
            mAdapter.remove(position);
        } else {
            // Stores the chosen slot index for uploadData and shows its text in the time row.
            mPosition = position;
            mWindow.close();
            mRepairTv.setText(mDates.get(position));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showBigImg(List<Object> datas, int position) {
        ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, datas, mMain, position, null);
        pop.showPop();
    }

    private void getRepairTime() {
        HttpRequestRepairTime http = new HttpRequestRepairTime(this, this);
        http.requestStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only album results (request 10000) carry a "result" list of image paths to append.
        if (data != null && requestCode == 10000) {
            ArrayList<String> datas = data.getStringArrayListExtra("result");
            mAdapter.addAll(datas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mFacilities) {
            focusedFacilities();
        } else if (v == mResidence) {
            focusedResidence();
        }
        // Returning false leaves the touch unconsumed, so the buttons still get their normal press
        // handling.
        return false;
    }

    private void uploadData() {
        Map<String, String> params = new HashMap<String, String>();
        List<InputStream> inputStreams = new ArrayList<InputStream>();
        if (mType == 0) {
            // Residence repairs need an appointment slot; the button is re-enabled because onClick
            // disabled it.
            if (mPosition == -1) {
                Toaster.showShort(this, "请选择报修时间段!");
                mSave.setEnabled(true);
                return;
            }
            params.put("category", "PERSON");
            params.put("appointmentTime", mDates.get(mPosition));
        } else {
            params.put("category", "PUBLIC");
        }

        // The description must be at least five characters, counted on the raw text, spaces
        // included.
        if (mRepairContent.getText().toString().length() < 5) {
            Toaster.showShort(this, "内容不能小于5字!");
            mSave.setEnabled(true);
            return;
        } else {
            // With four images the list holds no trailing "add" item, otherwise the last item is skipped
            if (mAdapter.getImages().size() == AlbumActivity.ALL_COUNT) {
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    Bitmap bitmap = (Bitmap) mAdapter.mList.get(i);
                    InputStream is = BitmapUtils.bitmap2InputStream(bitmap);
                    inputStreams.add(is);
                }
            } else {
                // Stops one short of the end to leave out the add tile; for example, three items
                // with two photos gives i = 0 and 1.
                for (int i = 0; i < mAdapter.mList.size() - 1; i++) {
                    Bitmap bitmap = (Bitmap) mAdapter.mList.get(i);
                    InputStream is = BitmapUtils.bitmap2InputStream(bitmap);
                    inputStreams.add(is);
                }
            }
        }
        // The dialog stays open until onSuccess or onFail closes it for TYPE_OF_SAVE_REPAIR.
        mLoadingDialog = new LoadingDialog(mContext, "正在报修,请稍等...", false);
        mLoadingDialog.showDialog();
        String random = XUtil.generateRandomStr();
        params.put("deviceId", XUtil.getDeviceId());
        params.put("randomStr", random);
        params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
        // verifyStr is derived from the same random string sent as randomStr, so both must come
        // from this one call.
        params.put("verifyStr", XUtil.getUpperVerifyStr(random));
        params.put("repairContent", mRepairContent.getText().toString());
        // The request gets this activity as its listener and TYPE_OF_SAVE_REPAIR as its type, so
        // its outcome comes back through onSuccess or onFail with that type.
        new HttpRequestUploadHeadImage(this, inputStreams, params, "https://repair-service.example/app/repair/saveRepair.do", this, BlkConstant.TYPE_OF_SAVE_REPAIR);
    }

    // type 33: repair time request, type 34: repair upload
    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_REPAIR_TIME) {
            // Caching the slots here lets later opens of the popup skip the network call.
            mDates = (List<String>) jsonObject;
            mWindow.setData(mDates, this);
        } else if (type == BlkConstant.TYPE_OF_SAVE_REPAIR) {
            Toaster.showShort(this, "报修成功!");
            mLoadingDialog.closeDialog();
            startToService();
            finish();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (type == BlkConstant.TYPE_OF_GET_REPAIR_TIME) {
            // mDates stays null, so the next tap on the time row fetches again.
            mWindow.setData(null, this);
        } else if (type == BlkConstant.TYPE_OF_SAVE_REPAIR) {
            Toaster.showShort(this, "发布失败!");
            // Re-enabled so the user can try again after a failed save.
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
        // Sends the number of images already chosen along with the album request.
        intent.putExtra("type", 1);
        intent.putExtra("count", mAdapter.getImages().size());
        startActivityForResult(intent, 10000);
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        List<String> imgs = new ArrayList<String>();
        // mPhotoGraphUri is an inherited field; when it is null, nothing is added.
        if (mPhotoGraphUri != null) {
            String url = mPhotoGraphUri.toString();
            Logger.e("url--->" + url);
            // The scheme prefix is removed so the adapter gets a plain file path.
            if (url.contains("file://"))
                url = url.replace("file://", "");
            imgs.add(url);
            mAdapter.addAll(imgs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands the adapter's item list to the inherited
        // dataRecycle.
        dataRecycle(mAdapter.mList);
    }

    private void startToService() {
        Intent intent = new Intent(this, ServiceActivity.class);
        // The inherited common query parameters from XUtil are appended to the repair list
        // address.
        intent.putExtra("target", "https://repair-service.example/front/repair/repairList.do?" + XUtil.getAppendWebUrlParams());
        startActivity(intent);
    }
}
