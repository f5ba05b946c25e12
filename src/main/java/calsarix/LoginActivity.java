/*
 * Login screen that collects a user name, UUID and tenant code, prefilled from default shared
 * preferences. A click on the login button checks that each field is non-empty, copies the text
 * into fields and requests an access token with the UUID and user name. The activity is its own
 * token listener: on a 200 status, onPostAccessToken saves all three values and opens
 * SPhoneLauncher, and otherwise it shows a failure toast.
 */
package calsarix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvevio.shequbao.R;

import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;
import com.sipphone.sdk.access.WebUserApi;

public class LoginActivity extends Activity implements View.OnClickListener,
		WebUserApi.onAccessTokenListener {

	private static final String DEBUG_TAG = "LoginActivity";

	private SharedPreferences mPreferences;

	private EditText mUsernameEditText;
	private EditText mUUIDEditText;
	private EditText mTenantCodeText;
	private Button mLoginButton;
	/**
	 * onPostAccessToken saves these three fields, so they must hold the values captured at click
	 * time before accessToken is called.
	 */
	private String mUsername;
	private String mUUID;
	private String mTenantCode;
	private static final String UUID = "";

	WebUserApi mWebUserApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mUsername = mPreferences.getString("UserName", "");
		mUUID = mPreferences.getString("UUID", "");
		mTenantCode = mPreferences.getString("TenantCode", "");

		// The SDK's static server setting is applied before WebUserApi is constructed.
		WebApiConstants.setHttpServer("https://203.0.113.10");
		mWebUserApi = new WebUserApi(this);
		mWebUserApi.setOnAccessTokenListener(this);

		mUsernameEditText = (EditText) findViewById(R.id.login_username);
		mUsernameEditText.setText(mUsername);
		
		mUUIDEditText = (EditText) findViewById(R.id.login_uuid);
		mUUIDEditText.setText(mUUID);
		
		mTenantCodeText = (EditText) findViewById(R.id.login_tenantcode);
		mTenantCodeText.setText(mTenantCode);
		

		mLoginButton = (Button) findViewById(R.id.login_apply);
		mLoginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_apply) {
			// Fields are checked in order (user name, UUID, tenant code); the first empty one
			// shows its own message and stops the login.
			if (mUsernameEditText.getText() == null
					|| mUsernameEditText.length() == 0) {
				Toast.makeText(this,
						getString(R.string.account_login_no_username),
						Toast.LENGTH_LONG).show();
				return;
			}

			if (mUUIDEditText.getText() == null || mUUIDEditText.length() == 0) {
				Toast.makeText(this,
						getString(R.string.account_login_no_uuid),
						Toast.LENGTH_LONG).show();
				return;
			}
			
			if (mTenantCodeText.getText() == null || mTenantCodeText.length() == 0) {
				Toast.makeText(this,
						getString(R.string.account_login_no_tenantcode),
						Toast.LENGTH_LONG).show();
				return;
			}
			
			// The text is copied only after all three checks have passed.
			mUsername = mUsernameEditText.getText().toString();
			mUUID = mUUIDEditText.getText().toString();
			mTenantCode = mTenantCodeText.getText().toString();

			Log.e(DEBUG_TAG, "username = " + mUsername + " tenantCode = " + mTenantCode);

			// The tenant code is not part of this request; it is only stored once the token call
			// succeeds.
			mWebUserApi.accessToken(mUUID, mUsername);

		}
	}

	@Override
	public void onPreAccessToken() {

	}

	@Override
	public void onPostAccessToken(WebReponse result) {
		if (result != null && result.getStatusCode() == 200) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putString("UserName", mUsername);
			mEditor.putString("UUID", mUUID);
			mEditor.putString("TenantCode", mTenantCode);

			// commit writes synchronously, so the values are saved before the next activity
			// starts.
			mEditor.commit();

			Intent mIntent = new Intent(this, SPhoneLauncher.class);
			startActivity(mIntent);
			// Finishing removes the login screen from the back stack.
			finish();
		} else {
			Toast.makeText(this,
					getString(R.string.account_login_failed),
					Toast.LENGTH_LONG).show();
		}

	}
}
