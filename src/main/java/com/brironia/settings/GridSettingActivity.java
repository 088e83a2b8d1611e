/*
 * Hosts a settings page that shows the home screen grid size and the hotseat icon count, read from
 * the running launcher's device profile. The fragment fills both summaries when it is created and
 * again on every resume, so values changed on the next screen appear when the user comes back.
 * Tapping either entry opens AdvancedActivity with an advanced_item extra of 1009 or 1010, chosen
 * by the preference key.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.ioslauncher.free2.R;
import com.brironia.ThemeUtils;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class GridSettingActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.setStatusBarStyle(this, true, true, true, true);
		setContentView(R.layout.b9);

		((TextView) findViewById(R.id.title)).setText(R.string.fn);
		findViewById(R.id.cq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GridSettingActivity.this.finish();
			}
		});
		MainFragment fragment = new MainFragment();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment, MainFragment.class.getSimpleName()).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static class MainFragment extends SettingPreferenceFragment {

		private SettingPreference homeGridPref, hotseatIconPref;

		/**
		 * Leaves both summaries as they are when no Launcher instance exists. The grid summary
		 * lists columns first and then rows, so 4 columns and 6 rows show as "4*6".
		 */
		private void updateSummaries() {
			if (Launcher.getLauncher() != null) {
				int selectCount = Launcher.getLauncher().getDeviceProfile().inv.numHotseatIcons;
				hotseatIconPref.setSummary(String.valueOf(selectCount));

				int rows = Launcher.getLauncher().getDeviceProfile().inv.numRows;
				int columns = Launcher.getLauncher().getDeviceProfile().inv.numColumns;
				String size = columns + "*" + rows;
				homeGridPref.setSummary(size);
			}
		}


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.q);

			// findPreference returns null for a key absent from R.xml.q, and updateSummaries would
			// then throw on setSummary.
			homeGridPref = (SettingPreference) findPreference("home_grid");
		
			hotseatIconPref = (SettingPreference) findPreference("hotseat_icon_count");
			updateSummaries();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.ax, container,false);
		}

		@Override
		public void onResume() {
			super.onResume();
			updateSummaries();
		}

		/**
		 * Returns true for every preference, so each click counts as handled; keys other than the
		 * two checked here do nothing. A failed start is logged and the page stays open.
		 */
		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			String key = preference.getKey();
			Intent intent = new Intent();
			if ("home_grid".equals(key)) {
				intent.putExtra("advanced_item", 1009);
				intent.setClass(getActivity(), AdvancedActivity.class);
				try{
					startActivity(intent);
				}catch (Exception ex){
					ex.printStackTrace();
					
				}
			}else if ("hotseat_icon_count".equals(key)) {
				intent.putExtra("advanced_item", 1010);
				intent.setClass(getActivity(), AdvancedActivity.class);
				try{
					startActivity(intent);
				}catch (Exception ex){
					ex.printStackTrace();
					
				}
			}

			return true;
		}


	}
}
