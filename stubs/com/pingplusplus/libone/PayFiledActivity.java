/*
 * Stand-in for the Ping++ libone failure screen com.pingplusplus.libone.PayFiledActivity, written for
 * this project: shows order number, amount and error message (extras "order_no", "amount" in the
 * smallest currency unit, "error_msg"); its button goes back.
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanonix.one.R;

public class PayFiledActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingpp_activity_pay_failed);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.textview_order_number)).setText(intent.getStringExtra("order_no"));
        ((TextView) findViewById(R.id.textview_total_money))
                .setText(String.format("%.2f", intent.getIntExtra("amount", 0) / 100.0) + "元");
        ((TextView) findViewById(R.id.error_msg)).setText(intent.getStringExtra("error_msg"));
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
