/*
 * Shows the door keys fetched from a web key API as a list, and sends an open-door request when a
 * row is tapped. onCreateView inflates the list and its empty-state prompt. onActivityCreated,
 * which the Fragment lifecycle runs after that, registers the API listener, reads the user name,
 * UUID and tenant code from default shared preferences, and requests the key list. onKeyCaseFinish
 * stores the returned keys in mKeyInfos, and a successful onPostKeyCase either shows the empty
 * prompt or attaches an adapter that reads mKeyInfos. A tapped row passes its key's local
 * directory to openDoor, and onPostUnlock reports the result with a toast.
 */
package calsarix;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevio.shequbao.R;

import com.sipphone.sdk.access.KeyInfo;
import com.sipphone.sdk.access.WebKeyCaseApi;
import com.sipphone.sdk.access.WebReponse;

import java.util.List;

public class KeyCaseListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String DEBUG_TAG = "KeyCaseListFragment";

	private LayoutInflater mInflater;
	private ListView keyCaseList;
	private TextView noKeyCase;

	private WebKeyCaseApi mWebKeyCaseApi;

	private SharedPreferences mPreferences;
	private String mUserName;
	private String mUUID;
	private String mTenantCode;
	/**
	 * Shared by the listener callbacks, the adapter and onItemClick; a list row's position indexes
	 * straight into this list.
	 */
	List<KeyInfo> mKeyInfos;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is set before getKeyCase is called at the end of this method, so the key
		// list result reaches the callbacks below.
		mWebKeyCaseApi = new WebKeyCaseApi(getActivity());
		mWebKeyCaseApi
				.setOnKeyCaseListener(new WebKeyCaseApi.onKeyCaseListener() {

					@Override
					public void onPreUnlock() {
					}

					@Override
					public void onPostUnlock(WebReponse result) {
						// A detached fragment has no activity to build a Toast from, so the result
						// is dropped.
						if (getActivity() == null) {
							return;
						}
						if (result != null && result.getStatusCode() == 200) {
							
							Toast.makeText(getActivity(), "",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(),
									"",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onPreKeyCase() {

					}

					@Override
					public void onKeyCaseFinish(List<KeyInfo> list) {
						// A null list keeps whatever mKeyInfos held before.
						if(list != null){
							mKeyInfos = list;
						}
					}

					@Override
					public void onPostKeyCase(WebReponse result) {
						if (result != null && result.getStatusCode() == 200) {

							// The helper returns true when there are no keys and the prompt is
							// showing, so only a non-empty list gets an adapter.
							if (!hideKeyCaseListAndDisplayPromptIfEmpty()) {
								keyCaseList
										.setAdapter(new KeyCaseAdapter(
												getActivity()));
							} 
							
						} else if (getActivity() != null) {
							Toast.makeText(
									getActivity(),
									"",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		
		// These are the same three keys LoginActivity writes after a successful login.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mUserName = mPreferences.getString("UserName", "");
		mUUID = mPreferences.getString("UUID", "");
		mTenantCode = mPreferences.getString("TenantCode", "");
		Log.e(DEBUG_TAG, "mUsername = " + mUserName + " TenantCode = " + mTenantCode);
		mWebKeyCaseApi.getKeyCase(mTenantCode, mUUID, mUserName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.key_case, container, false);
		keyCaseList = (ListView) view.findViewById(R.id.key_case_list);
		keyCaseList.setOnItemClickListener(this);
		noKeyCase = (TextView) view.findViewById(R.id.no_key_case);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's getItem uses the same index, so the row position picks the matching key.
		KeyInfo mKeyInfo = mKeyInfos.get(position);
		mWebKeyCaseApi.openDoor(mTenantCode, mUUID, mUserName, mKeyInfo.getLocalDirectory());
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Toggles the prompt and the list in opposite ways and reports which one is showing; for
	 * example, zero keys gives prompt VISIBLE, list GONE and a return of true.
	 */
	private boolean hideKeyCaseListAndDisplayPromptIfEmpty() {
		boolean hideKeyCaseList = false;
		if (mKeyInfos.isEmpty()) {
			noKeyCase.setVisibility(View.VISIBLE);
			keyCaseList.setVisibility(View.GONE);
			hideKeyCaseList = true;
		} else {
			noKeyCase.setVisibility(View.GONE);
			keyCaseList.setVisibility(View.VISIBLE);
		}
		return hideKeyCaseList;
	}

	/**
	 * Holds no data of its own: count and items are read live from the fragment's mKeyInfos, and
	 * the context argument is ignored.
	 */
	class KeyCaseAdapter extends BaseAdapter {

		public KeyCaseAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return mKeyInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mKeyInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// A recycled row gets back the holder stored in its tag; a new row is inflated from
			// key_case_cell with the inflater kept in onCreateView.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = mInflater.inflate(R.layout.key_case_cell, parent, false);
				holder = new ViewHolder();
				holder.keyName = (TextView) view.findViewById(R.id.key_name);
				holder.detail = (ImageView) view.findViewById(R.id.detail);
				holder.keyPicture = (ImageView) view.findViewById(R.id.key_picture);
			}

			KeyInfo mKeyInfo = mKeyInfos.get(position);
			holder.keyName.setText(mKeyInfo.getDeviceName());

			// A fresh listener is attached on every bind; it only writes a log line.
			holder.detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e(DEBUG_TAG, " Detail pressed.");

				}
			});

			// The holder is stored in the tag so that the next reuse of this view can skip the
			// findViewById lookups.
			view.setTag(holder);
			return view;
		}
	}

	/**
	 * Caches the cell's child views so that getView can bind a reused row without searching its
	 * layout again.
	 */
	static class ViewHolder {

		TextView keyName;

		ImageView keyPicture;

		ImageView detail;
	}
}
