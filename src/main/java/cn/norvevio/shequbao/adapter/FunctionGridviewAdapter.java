/*
 * Fills a three-column grid of square service icons and turns a tap on an icon into navigation to
 * the screen its target string names. getView sizes each recycled cell to a third of the screen
 * width, sets the icon and attaches a touch listener that dims the icon while pressed and acts on
 * release. What a release does depends on the hosting Activity. A bound MainActivity matches the
 * target against several known paths and falls back to a web page in ServiceActivity, while
 * IntelligenceAreaActivity handles only the key and video monitor targets. Any other host gets the
 * brightness change and nothing else.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import chat.CustomerServiceActivity;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.model.ServiceFunction;
import cn.norvevio.shequbao.ui.activity.BindAreaListInfoActivity;
import cn.norvevio.shequbao.ui.activity.HouseRentActivity;
import cn.norvevio.shequbao.ui.activity.IntelligenceAreaActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.RepairActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionActivity;
import cn.norvevio.shequbao.ui.activity.VideoMonitorActivity;
import cn.norvevio.shequbao.ui.fragment.HomeFragment;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.BindAreaDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 列表
 */
public class FunctionGridviewAdapter extends BaseAdapter {
    /**
     * Backing list; its order sets grid positions, and getItemId returns the position itself.
     */
    private List<ServiceFunction> mList;
    private Activity mContext;
    /**
     * Shared holder reference, reassigned on every getView call; the touch listener does not use
     * it.
     */
    private ViewHolder holder;
    /**
     * Query string appended to web targets opened in ServiceActivity; it is added verbatim after
     * the '?'.
     */
    private String mAppendParams;


    public FunctionGridviewAdapter(Activity context, List<ServiceFunction> list, String appendParams) {
        mContext = context;
        mList = list;
        mAppendParams = appendParams;


    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ServiceFunction serviceFunction = mList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_funciton, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.id_iv_function_icon);
            // The cell side is a third of the display width minus a half-dp gap converted to
            // pixels. On a 1080 px wide screen that is 360 px less the gap, and width equals
            // height, so the cell is square.
            int cellWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() / 3 - XUtil.dip2px(mContext, 0.5f);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellWidth, cellWidth);
            convertView.setLayoutParams(params);
            // The holder travels with the view as its tag, so a recycled convertView skips the
            // inflation and lookups above.
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item's id is used directly as a drawable resource id.
        holder.imageView.setImageResource(serviceFunction.getId());

        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down darkens the icon, every
                // other action restores it, and only up navigates. Returning true consumes the
                // whole gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        XUtil.changeLight((ImageView) v, -80);
                        break;
                    case MotionEvent.ACTION_UP:
                        XUtil.changeLight((ImageView) v, 0);
                        // Navigation here needs a MainActivity whose getIsBind is true; otherwise
                        // the IntelligenceAreaActivity branch is tried.
                        if (mContext instanceof MainActivity && ((MainActivity) mContext).getIsBind()) {
                                // Targets are tested in this order with contains, so a target
                                // holding more than one of these paths goes to the first match;
                                // for example "x/repair/repairForm.do?id=1" opens RepairActivity.
                                if (serviceFunction.getTarget().contains("repair/repairForm.do?")) {
                                    Intent intent = new Intent(mContext, RepairActivity.class);
                                    mContext.startActivity(intent);
                                } else if (serviceFunction.getTarget().contains("house/housePage.do?")) {
                                    Intent intent = new Intent(mContext, HouseRentActivity.class);
                                    mContext.startActivity(intent);
                                } else if (serviceFunction.getTarget().contains("feedback/gotoForm.do?")) {
                                    Intent intent = new Intent(mContext, SuggestionActivity.class);
                                    mContext.startActivity(intent);
                                } else if (serviceFunction.getTarget().contains("opendoor/key.do?")) {
                                    Intent intent = new Intent(mContext, BindAreaListInfoActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The key list comes from the fragment tagged "home" in the
                                    // activity's support fragment manager and is passed as the
                                    // "data" extra.
                                    bundle.putSerializable("data", (Serializable) ((HomeFragment) ((MainActivity) mContext)
                                            .getSupportFragmentManager().findFragmentByTag("home")).getInfos());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else if (serviceFunction.getTarget().contains("chatService")) {
                                    //联系客服
                                    Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                                    // The bundle is empty, so the customer service screen starts
                                    // with no extras.
                                    Bundle bundle = new Bundle();
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);

                                //表示正在开发
                                } else if (serviceFunction.getTarget().equals("")) {
                                    Toaster.showShort(mContext, "正在开发中!");
                                } else if (serviceFunction.getTarget().equals("common/monitoring.do?")) {
                                    //查看监控
                                    Intent intent = new Intent(mContext, VideoMonitorActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    // Any other target opens in ServiceActivity under the fixed
                                    // front URL. For example, "a.do" becomes base + "a.do?" +
                                    // mAppendParams, and a target already holding "?" gets no
                                    // second one.
                                    StringBuffer sb = new StringBuffer();
                                    sb.append("https://portal.example/front/");
                                    sb.append(serviceFunction.getTarget());
                                    if (!sb.toString().contains("?")) {
                                        sb.append("?");
                                    }
                                    sb.append(mAppendParams);
                                    // These checks look at the whole built URL, so text inside
                                    // mAppendParams can also trigger them. A missing communityPkno
                                    // is sent as the literal "nothing".
                                    if(sb.toString().contains("broadbandList")){
                                        sb.append("&");
                                        sb.append("communityPkno=");
                                        sb.append(SharePreferenceUtil.get("communityPkno", "nothing"));

                                    }else if(sb.toString().contains("order/gotoPayMentList.do?")){
                                            sb.append("&");
                                            sb.append("paystatusCode=N");
                                    }

                                    Intent intent = new Intent(mContext, ServiceActivity.class);
                                    // The full URL travels in the "target" extra.
                                    intent.putExtra("target", sb.toString());
                                    mContext.startActivity(intent);
                                }
                        } else if (mContext instanceof IntelligenceAreaActivity) {
                            if (serviceFunction.getTarget().contains("opendoor/key.do?")) {
                                Intent intent = new Intent(mContext, BindAreaListInfoActivity.class);
                                Bundle bundle = new Bundle();
                                // The key list comes straight from the activity's getInfos.
                                bundle.putSerializable("data", (Serializable) ((IntelligenceAreaActivity) mContext).getInfos());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else if (serviceFunction.getTarget().contains("videoMonitor/key.do?")) {
                                // Reads the activity's public mIsBind field; when it is false, a
                                // BindAreaDialog is shown instead of the monitor screen.
                                if (((IntelligenceAreaActivity) mContext).mIsBind) {
                                    Intent intent = new Intent(mContext, VideoMonitorActivity.class);
                                    mContext.startActivity(intent);

                                }else{
                                     BindAreaDialog bindAreaDialog=new BindAreaDialog(mContext);
                                     bindAreaDialog.showDialog();
                                }


                            }
                        }

                        break;
                    // The first move event restores brightness, so the dimming lasts only until
                    // the finger moves. Because the gesture was consumed on down, the later up
                    // still navigates even if the finger has left the icon.
                    case MotionEvent.ACTION_MOVE:
                        XUtil.changeLight((ImageView) v, 0);
                        break;
                    // Covers cancel and any other action: restores brightness and logs, without
                    // navigating.
                    default:
                        Logger.e("default");
                        XUtil.changeLight((ImageView) v, 0);
                        break;

                }
                return true;
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }

}
