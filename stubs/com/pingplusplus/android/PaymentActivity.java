/*
 * Stand-in for the Ping++ SDK's payment activity com.pingplusplus.android.PaymentActivity, written for
 * this project. The app starts it as <package>.wxapi.WXPayEntryActivity (an activity-alias in the
 * manifest). No payment channel is reached: every charge is answered unpaid (pay_result "cancel",
 * as if the user backed out of the wallet app), unless a test itself calls setNextPaymentPaid(true).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static boolean nextPaymentPaid;

    /**
     * For tests only: when paid is true the next charge this activity receives is answered
     * "success"; the flag is used up by that charge, later ones are unpaid again.
     */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaymentPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PingppLog.d("PaymentActivity receive charge: " + getIntent().getStringExtra(EXTRA_CHARGE));
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;

        Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        data.putExtra("error_msg", paid ? "" : "user_cancelled");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
