/*
 * Stand-in for the Ping++ libone success screen com.pingplusplus.libone.PaySucessedActivity, written
 * for this project: shows order number and amount (extras "order_no", "amount" in the smallest
 * currency unit); its button goes back.
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanonix.one.R;

public class PaySucessedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingpp_activity_pay_successed);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.textview_order_number)).setText(intent.getStringExtra("order_no"));
        ((TextView) findViewById(R.id.textview_total_money))
                .setText(String.format("%.2f", intent.getIntExtra("amount", 0) / 100.0) + "元");
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
