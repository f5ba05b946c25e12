/*
 * Shows a bill passed in as a JSON string in the intent extras, lets the user pick a payment
 * channel, and posts that choice to the given URL on a worker thread. The server's reply goes back
 * to the UI thread through a Handler. The Handler either opens the failure screen or hands the
 * reply, as a charge, to a payment activity inside this app's package. That activity's result
 * decides between the success screen, the failure screen, or just recording a cancel. The fields
 * payResult and code hold the outcome that onBackPressed reports, while backMessage reports and
 * finishes at once; both use result code 101.
 */
package cn.norvevio.shequbao.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.http.HttpRequestPayChanel;

import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.BillItemAdapter;
import com.pingplusplus.libone.MResource;
import com.pingplusplus.libone.PayFiledActivity;
import com.pingplusplus.libone.PaySucessedActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OwnPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Endpoint for the charge request; set from the "url" extra and stays empty when that extra is
     * missing.
     */
    private String PAY_URL = "";//服务器地址
    /**
     * Display rows built in onCreate and also passed on to the success and failure screens.
     */
    private ArrayList mList;           //名目列表

    /**
     * Total in the smallest currency unit, as read from the bill's "amount".
     */
    private int amount;
    private String orderNo;       //订单支付号
    /**
     * Outcome text returned by onBackPressed; starts as "user cancel" and is changed only in
     * onActivityResult.
     */
    private String payResult = "user cancel";
    private int code = 0;                 //购买结果状态 取消 失败 成功 0 -1 1
    private ProgressDialog pd;            //进度圈
    /**
     * The bill's "extras" object, or an empty object when it is missing; PaymentRequest writes the
     * chosen channel into this same object.
     */
    private JSONObject extras;

    /**
     * Milliseconds; both timeouts are public and mutable, so postJson raises any value below 3000
     * to 3000 before using it.
     */
    public static int CONNECT_TIMEOUT = 5000;
    public static int READ_TIMEOUT = 5000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PingppLog.d("start PayActivity");
        checkChanel();

        super.onCreate(savedInstanceState);
        // Resources are looked up by name through MResource, so the layout and every id used here
        // must exist under these exact names.
        setContentView(MResource.getIdByName(this, "layout", "pingpp_activity_pay"));
        // All four buttons share onClick, which turns the clicked view id into a channel code.
        findViewById(MResource.getIdByName(this, "id", "alipayButton")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "wechatButton")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "upmpButton")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "bfbButton")).setOnClickListener(this);


        ListView mListView = (ListView) this.findViewById(MResource.getIdByName(this, "id", "bill_list"));
        BillItemAdapter billItemAdapter;

        TextView tvOrderNo = (TextView) findViewById(MResource.getIdByName(this, "id", "textview_order_number"));
        TextView tvAmount = (TextView) findViewById(MResource.getIdByName(this, "id", "textview_total_money"));
        mLogisticsSum = (TextView) findViewById(MResource.getIdByName(this, "id", "order_logisticsSum"));

        billItemAdapter = new BillItemAdapter(this);
        mListView.setAdapter(billItemAdapter);

        Bundle bundle = getIntent().getExtras();
        // Without extras the screen ends at once through backMessage with code 0.
        if (bundle == null) {
            backMessage("parameter is null", 0);
            return;
        }
        Object url = bundle.get("url");
        // A missing url reports back without returning; the else branch is skipped, so the views
        // are never filled.
        if (url == null) {
            backMessage("url is null ", 0);
        } else {
            PAY_URL = bundle.getString("url");
            PingppLog.d("PayActivity receive PAY_URL: " + PAY_URL);
            if (bundle.get("bill") == null) {
                backMessage("parameter invalidate ", 0);
                return;
            }

            JSONTokener jsonParser = new JSONTokener(bundle.getString("bill"));
            JSONObject bill;
            try {
                // nextValue returns whatever JSON value the string holds; a non-object, such as an
                // array, fails the cast and is reported as "parameter invalidate".
                bill = (JSONObject) jsonParser.nextValue();
                PingppLog.d("PayActivity receive bill: " + bill.toString());
            } catch (JSONException e) {
                backMessage("bill is null", 0);
                return;
            } catch (ClassCastException e) {
                backMessage("parameter invalidate", 0);
                return;
            }
            try {
                // order_no, logisticsSum and amount are required, and each missing key ends the
                // screen with its own message.
                orderNo = bill.getString("order_no");
            } catch (JSONException e) {
                backMessage("bill_no is null", 0);
                return;
            }
            String logisticsSum;
            try {
                logisticsSum = bill.getString("logisticsSum");
            } catch (JSONException e) {
                backMessage("logisticsSum is null", 0);
                return;
            }
            try {
                amount = bill.getInt("amount");
            } catch (JSONException e) {
                backMessage("amount is null", 0);
                return;
            }

            // Optional keys fall back to empty containers, so later code never sees a null extras
            // or display.
            try {
                this.extras = bill.getJSONObject("extras");
            } catch (JSONException e) {
                this.extras = new JSONObject();
            }
            JSONArray contentsArray = null;
            try {
                contentsArray = bill.getJSONArray("display");
            } catch (JSONException e) {
                contentsArray = new JSONArray();
            }
            //将所有的名目放到集合中
            mList = new ArrayList<>();
            JSONArray contents;
            if (contentsArray != null) {
                // Display entries that are not objects are skipped, and a group without a string
                // name gets the empty name.
                for (int i = 0; i < contentsArray.length(); i++) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = contentsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        continue;
                    }
                    String name = "";
                    try {
                        if (jsonObj.get("name") != null) {
                            name = jsonObj.getString("name");
                        }
                    } catch (JSONException e) {
                    }

                    try {
                        contents = jsonObj.getJSONArray("contents");
                    } catch (JSONException e) {
                        contents = new JSONArray();
                    }
                    if (contents != null) {
                        for (int j = 0; j < contents.length(); j++) {
                            String value;
                            // Only a group's first content carries the name prefix, so a group
                            // with no contents adds no row. For example,
                            // {"name":"Fee","contents":["10元","tax"]} yields "Fee|10元" and then
                            // "tax".
                            if (j == 0) {
                                try {
                                    value = contents.getString(j);
                                    mList.add(name + "|" + value);
                                } catch (JSONException e) {
                                }
                            } else {
                                try {
                                    value = contents.getString(j);
                                    mList.add(value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
            tvOrderNo.setText(orderNo);
            mLogisticsSum.setText(logisticsSum + "元");
            // Dividing by 100.0 keeps the fraction, so an amount of 1999 shows as "19.99元".
            tvAmount.setText(String.format("%.2f", amount / 100.0) + "元");
            billItemAdapter.setData(mList);
            billItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports err_msg and code to the caller under result code 101 and finishes. finish does not
     * stop the running method, so callers in onCreate return right after calling this.
     */
    public void backMessage(String err_msg, int code) {
        PingppLog.d("back from PayActivity,pay_reslut: " + err_msg);
        Intent intent = new Intent();
        intent.putExtra("result", err_msg);
        intent.putExtra("code", code);
        setResult(101, intent);
        finish();
    }

    /**
     * Reports the stored outcome, so backing out before any payment returns "user cancel" with
     * code 0.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result", payResult);
        intent.putExtra("code", code);
        PingppLog.d("user pressed back,pay_result: " + payResult + ",code: " + code);
        setResult(101, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Any view id not matched below keeps this "alipay" default.
        String channel = "alipay";
        if (v.getId() == MResource.getIdByName(this, "id", "upmpButton")) {
            channel = "upacp";
        } else if (v.getId() == MResource.getIdByName(this, "id", "alipayButton")) {
            channel = "alipay";
        } else if (v.getId() == MResource.getIdByName(this, "id", "wechatButton")) {
            channel = "wx";
        } else if (v.getId() == MResource.getIdByName(this, "id", "bfbButton")) {
            channel = "bfb";
        } else if (v.getId() == MResource.getIdByName(this, "id", "yeepay_wap")) {
            channel = "yeepay_wap";
        }
        PingppLog.d("click button and select channle: " + channel);
        // Dismisses a dialog left over from an earlier click, so only one progress dialog is shown
        // at a time.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        pd = ProgressDialog.show(this, "跳转支付", "正在跳转支付…");
        // The request captures the current fields on the UI thread. Android does not allow network
        // I/O on the main thread, so the POST runs on a new thread.
        final PaymentRequest paymentRequest = new PaymentRequest(channel, amount, orderNo, extras);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = postJson(PAY_URL, paymentRequest.toString());
                    Message msg = new Message();
                    // what 1 carries the reply body, and what 0 below signals an IOException; the
                    // handler routes each.
                    msg.what = 1;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }

        }).start();
    }

    /**
     * Holds one channel choice and turns it into the JSON body posted to PAY_URL.
     */
    class PaymentRequest {
        String channel;
        int amount;
        String order_no;
        JSONObject extras;

        public PaymentRequest(String channel, int amount, String orderNo, JSONObject extras) {
            this.channel = channel;
            this.amount = amount;
            this.order_no = orderNo;
            this.extras = extras;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("channel", channel);
                json.put("amount", amount);
                json.put("order_no", orderNo);
                extras.put("channel", channel);
                if (extras.keys().hasNext()) {
                    json.put("extras", extras);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        }
    }

    /**
     * Created on the UI thread, so handleMessage runs there and may touch views; it dismisses the
     * progress dialog before routing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pd.dismiss();
            switch (msg.what) {
                case 0:
                    PingppLog.d("can't get charge from " + PAY_URL);
                    gotoPayFiledActivity();
                    break;
                case 1:
                    PingppLog.d("get charge from " + PAY_URL + " success");
                    gotoPayment(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null or empty reply goes to the failure screen, and a JSON reply without "object" ends the
     * screen; any other reply is passed on as the charge under request code 1.
     */
    private void gotoPayment(String charge) {
        if (charge == null || charge.isEmpty()) {
            PingppLog.d("receive from json PAY_URL  null or empty ： " + charge);
            gotoPayFiledActivity();
        } else {

            try {
                // A reply that is not valid JSON is only logged here and is still passed on as the
                // charge.
                JSONObject chargeObj = new JSONObject(charge);
                if (!chargeObj.has("object")) {
                    // 显示服务器返回的错误信息
                    backMessage(charge, -2);
                    return;
                }
            } catch (JSONException e) {
                // JSON 格式不正确
                e.printStackTrace();
            }
            PingppLog.d("receive from json PAY_URL： " + charge);

            Intent intent = new Intent();
            String packageName = getPackageName();
            // Targets the WXPayEntryActivity class under this app's own package by name, so that
            // activity must be declared there. The charge goes under the Ping++ extra key.
            ComponentName componentName = new ComponentName(
                    packageName,
                    packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
            // Request code 1 is handled in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shows the bill's logisticsSum with a 元 suffix; assigned in onCreate.
     */
    TextView mLogisticsSum;

    /**
     * Opens the failure screen with the bill rows, amount and order number under request code 100,
     * which onActivityResult does not handle.
     */
    private void gotoPayFiledActivity() {
        Intent intent = new Intent(this, PayFiledActivity.class);
        intent.putStringArrayListExtra("contents", mList);
        intent.putExtra("amount", amount);
        intent.putExtra("order_no", orderNo);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the payment screen. Only RESULT_OK is acted on, and its "pay_result" picks
        // success, cancel, or failure.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String payResult = data.getExtras().getString("pay_result");
                Intent intent = new Intent();
                intent.putStringArrayListExtra("contents", mList);
                intent.putExtra("amount", amount);
                intent.putExtra("order_no", orderNo);
                if ("success".equals(payResult)) {
                    intent.setClass(this, PaySucessedActivity.class);
                    startActivityForResult(intent, 102);
                } else if ("cancel".equals(payResult)) {
                    // A cancel opens no screen; it only resets the outcome that onBackPressed will
                    // report.
                    this.payResult = "user cancel";
                    this.code = 0;
                } else {
                    this.payResult = payResult;
                    //"error" "invalid"
                    intent.setClass(this, PayFiledActivity.class);
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    // For "invalid", the stored outcome becomes the error message; other failures,
                    // such as "error", keep the raw pay_result.
                    if ("invalid".equals(this.payResult)) {
                        this.payResult = errorMsg;
                    }
                    String extra_msg = data.getExtras().getString("extra_msg"); // 错误信息
                    PingppLog.d("Pay failed errorMsg: " + errorMsg + ", extra_Msg: " + extra_msg);
                    intent.putExtra("error_msg", errorMsg);
                    startActivityForResult(intent, 103);
                }
            }
        } else if (requestCode == 102) {
            // Leaving the success screen ends this one with code 1.
            backMessage("pay_successed", 1);
        } else if (requestCode == 103) {
            // Returning from the failure screen sets code -1. The text is replaced only if it is
            // still the initial "user cancel", so an error already stored is kept.
            if ("user cancel".equals(this.payResult)) {
                this.payResult = "pay_failed";
            }
            this.code = -1;
        }
    }


    /**
     * Sends json as a UTF-8 POST body and returns the response lines joined without line breaks.
     * Network failures and HTTP error statuses reach the caller as IOException, mostly from
     * getInputStream.
     */
    private static String postJson(String url, String json) throws IOException {
        PingppLog.d("request to  PAY_URL: " + url);
        PingppLog.d("request to  PAY_URL json parameter： " + json);
        String returnLine = "";
        // The clamped values are written back to the shared static fields, so they persist for
        // later requests.
        if (CONNECT_TIMEOUT < 3000) {
            CONNECT_TIMEOUT = 3000;
        }
        if (READ_TIMEOUT < 3000) {
            READ_TIMEOUT = 3000;
        }
        PingppLog.d("request connectTimeout： " + CONNECT_TIMEOUT + " readTimeOut: " + READ_TIMEOUT);
        URL my_url = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) my_url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.connect();
        // The body is written and closed before the response is read; HttpURLConnection sends the
        // request only once output is done.
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        byte[] content = json.getBytes("utf-8");
        out.write(content, 0, content.length);
        out.flush();
        out.close();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
        String line = "";
        while ((line = reader.readLine()) != null) {
            returnLine += line;
        }
        reader.close();
        connection.disconnect();

        return returnLine;
    }

    /**
     * Joins title with each non-empty message on its own line and shows the result in a dialog
     * with an OK button; msg1 and msg2 must be non-null.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", (DialogInterface.OnClickListener) null);
        builder.create().show();
    }

    /**
     * Launch helper: bill must be a JSON object string with order_no, logisticsSum and amount. The
     * outcome returns to the caller under request code 100 with result code 101.
     */
    public static void CallPayActivity(Activity a, String bill, String url) {
        Intent intent = new Intent(a, OwnPayActivity.class);
        intent.putExtra("bill", bill);
        intent.putExtra("url", url);
        a.startActivityForResult(intent, 100);
    }

    //查询接口渠道
    private void checkChanel() {
        HttpRequestPayChanel http = new HttpRequestPayChanel(this, this);
        http.requestStart();
    }

    /**
     * 获取可调用接口方式并做相应处理
     */
    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Treats the payload as a fastjson array of channel names. Only "alipay" and "wx" entries
        // reveal a button, and none is hidden here.
        com.alibaba.fastjson.JSONArray arrayType = (com.alibaba.fastjson.JSONArray) jsonObject;
        for (int i = 0; i < arrayType.size(); i++) {
            if (arrayType.get(i).equals("alipay")) {
                findViewById(MResource.getIdByName(this, "id", "alipayButton")).setVisibility(View.VISIBLE);
            } else if (arrayType.get(i).equals("wx")) {
                findViewById(MResource.getIdByName(this, "id", "wechatButton")).setVisibility(View.VISIBLE);
            }
        }
        super.onSuccess(type, jsonObject);
    }

    /**
     * 接口调用失败只显示默认的两种支付方式
     */
    @Override
    public void onFail(int type, Object erroMsg) {
        findViewById(MResource.getIdByName(this, "id", "alipayButton")).setVisibility(View.VISIBLE);
        findViewById(MResource.getIdByName(this, "id", "wechatButton")).setVisibility(View.VISIBLE);
        super.onFail(type, erroMsg);
    }
}
