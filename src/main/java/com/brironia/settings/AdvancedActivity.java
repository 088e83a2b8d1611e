/*
 * Hosts several launcher settings pages in one activity: the intent's "advanced_item" code picks
 * the page fragment and its title, and unknown or missing codes show the main preference page. The
 * list pages read the current value from LauncherPrefs or from the running Launcher's device
 * profile and mark that row. On a choice they write the new value back, report RESULT_OK and
 * either finish or restart the launcher. The main page sends clicks to dialogs managed by this
 * activity, to a backup-name dialog, to a new instance of this activity showing the restore page,
 * or to the privacy password screen.
 */
package com.brironia.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.Launcher;
import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.activity.ActivityTracker;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.preferences.SettingCheckBoxPreference;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.shortcutedit.IosAlertDialog;
import com.brironia.util.NavigationBarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancedActivity extends BaseFragmentActivity {
	/**
	 * Result for a page that changes nothing. It equals RESULT_CANCELED, which an activity returns
	 * anyway unless setResult is called.
	 */
	public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

	/**
	 * Set once in onCreate from the chosen page code. The fragments never change it.
	 */
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.setStatusBarStyle(this, true, true, true, true);
		setContentView(R.layout.b9);
		
		titleView = (TextView) findViewById(R.id.title);
		
		// The close button finishes without calling setResult, so the caller sees RESULT_CANCELED
		// unless a page already set RESULT_OK.
		findViewById(R.id.cq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// A null intent and a missing extra both fall back to 1002. For example, the restore entry
		// of MainFragment sends 1008, so the new AdvancedActivity shows RestoreListFragment.
		int page = intent != null ? intent.getIntExtra("advanced_item", 1002) : 1002;

		Fragment fragment;
		// Any code not listed falls through to the default branch, the same as 1002.
		switch (page) {
			case 1005:
				titleView.setText(R.string.nk);
				fragment = new TextColorModeFragment();
				break;
			case 1008:
				titleView.setText(R.string.kx);
				fragment = new RestoreListFragment();

				break;
			case 1006:
				titleView.setText(R.string.n1);
				fragment = new SwipeDownModeFragment();
				break;
			case 1010:
				titleView.setText(R.string.fy);
				fragment = new HotseatIconCountFragment();
				break;
			case 1009:
				titleView.setText(R.string.fn);
				fragment = new GridSettingFragment();
				break;
			case 1002:
			default:
				titleView.setText(R.string.d7);
				fragment = new MainFragment();
				break;
		}

		// replace removes any fragment already in the container, including one restored after
		// recreation, so only the freshly built page is left.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content, fragment)
				.commit();
	}

	/**
	 * Dialogs 2001 and 2002 are opened by MainFragment through showDialog. 2001 only reports
	 * RESULT_OK and finishes, so the caller does the actual work. 2002 finishes every tracked
	 * activity and then ends the process. Built in the one-argument form, which Activity's
	 * two-argument form and Robolectric's showDialog both call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		IosAlertDialog alertDialog;
		switch (id) {
			case 2001:
				alertDialog = new IosAlertDialog(this);
				dialog = alertDialog;
				alertDialog.setTitle(R.string.ku);
				// Fills the placeholder of the shared message string with the lowercased dialog
				// title, so the reset dialog and the exit dialog share one sentence.
				alertDialog.setMessage(String.format(
						getString(R.string.d6), getString(R.string.ku).toLowerCase()));
				alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
					@Override
					public void onPositiveButtonClick() {
						setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void onNegativeButtonClick() {

					}
				});
				break;
			case 2002:
				alertDialog = new IosAlertDialog(this);
				dialog = alertDialog;
				alertDialog.setTitle(R.string.e0);
				alertDialog.setMessage(String.format(
						getString(R.string.d6), getString(R.string.e0).toLowerCase()));
				alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
					@Override
					public void onPositiveButtonClick() {
						// Tracked activities are finished first, because killProcess ends the
						// process at once and no code after it runs.
						ActivityTracker.finishAll();
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					@Override
					public void onNegativeButtonClick() {

					}
				});
				break;
			default:
				// For ids not handled here, Activity's own implementation returns null.
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the managed dialogs so they are not kept or shown again for an activity that is
		// gone. Removing an id that was never shown does nothing.
		removeDialog(2002);
		removeDialog(2001);
	}

	/**
	 * Lists the hotseat sizes. The current size comes from the live Launcher's profile, and
	 * confirming a different row stores the new size and restarts the launcher.
	 */
	public static class HotseatIconCountFragment extends Fragment {
		private CountAdapter adapter;
		/**
		 * Stays 0 when no Launcher is running. The adapter maps 0 to row 0, the same row as 4
		 * icons.
		 */
		private int hotseatIconCount = 0;
		/**
		 * Set by the adapter constructor to the row of the current size and not changed
		 * afterwards. An unchecked row equal to it ignores clicks.
		 */
		private int selectedIndex = 0;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Without a running Launcher the page is asked to finish, and setup below still
			// continues with a count of 0.
			if (Launcher.getLauncher() != null) {
				hotseatIconCount = Launcher.getLauncher().getDeviceProfile().inv.numHotseatIcons;
			} else {
				getActivity().finish();
			}

			// The list is looked up through the activity, not through this fragment's view. That
			// lookup works here because the fragment view was inflated before onActivityCreated.
			ListView listView = (ListView) getActivity().findViewById(R.id.bn);

			// Bottom padding equal to the navigation bar height keeps the last rows from sitting
			// under that bar.
			if(NavigationBarUtils.isNavigationBarShown(getActivity())) {
				getActivity().findViewById(R.id.bm)
					.setPadding(0,0,0, NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
			}

			adapter = new CountAdapter(getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows built by CountAdapter are SettingItemView instances. Tapping the
					// checked row just closes the page. Any other row asks for confirmation first,
					// because applying the change restarts the launcher.
					if (view instanceof SettingItemView) {
						if (((SettingItemView) view).isChecked()) {
							getActivity().finish();
						} else if (selectedIndex != position) {
							IosAlertDialog alertDialog = new IosAlertDialog(getActivity());
							alertDialog.setTitle(R.string.kv);
							alertDialog.setMessageRes(R.string.kw);
							alertDialog.setOkButtonText(R.string.kv);
							alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
								@Override
								public void onPositiveButtonClick() {
									applyHotseatIconCount(position);
								}

								@Override
								public void onNegativeButtonClick() {

								}
							});
							alertDialog.show();
						}
					}
				}
			});
			listView.setItemsCanFocus(false);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a7, container, false);
		}

		/**
		 * Moves the check mark, stores 4 for position 0 or 5 for position 1, closes every tracked
		 * activity except the launcher, and then restarts the launcher. For any other position
		 * nothing is stored, but the restart still happens.
		 */
		public void applyHotseatIconCount(int position) {
			// RESULT_OK is set before the restart, so the result is already in place when the
			// activities are torn down.
			getActivity().setResult(Activity.RESULT_OK);
			adapter.setCheckedPosition(position);
			if (position == 0) {
				LauncherPrefs.getInstance().setHotseatIconCount(4);
			} else if (position == 1) {
				LauncherPrefs.getInstance().setHotseatIconCount(5);
			}
			ActivityTracker.finishAllExceptLauncher();
			ThemeUtils.restartLauncher(getActivity());
		}

		/**
		 * One row per string in R.array.a. As an inner class it reads the fragment's
		 * hotseatIconCount and writes its selectedIndex.
		 */
		private class CountAdapter extends BaseAdapter {
			private int checkedPosition;
			private LayoutInflater inflater;
			private String[] items;

			public CountAdapter(Context context) {
				checkedPosition = 0;
				inflater = LayoutInflater.from(context);
				items = getResources().getStringArray(R.array.a);

				// position 0 stands for 4 icons, position 1 for 5 icons
				int index = 0;
				// Only a count of exactly 5 selects row 1. Any other value, including 0 when no
				// Launcher ran, keeps row 0.
				if (hotseatIconCount == 5) {
					index = 1;
				}
				// The guard keeps row 0 checked when the array is too short for the computed
				// index, for example a one-entry array with a count of 5.
				if (index < items.length) {
					checkedPosition = index;
					selectedIndex = index;
				}
			}

			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, and only its text and checked state are reset below.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.ct, null);
				}
				((TextView) convertView.findViewById(R.id.ec)).setText(items[position]);
				((SettingItemView) convertView).setChecked(position == checkedPosition);
				return convertView;
			}

			/**
			 * notifyDataSetChanged redraws the visible rows, so the check mark moves to the new
			 * position.
			 */
			public void setCheckedPosition(int checkedPosition) {
				this.checkedPosition = checkedPosition;
				notifyDataSetChanged();
			}

			/**
			 * getItem and getItemId are placeholders. The click handling uses only the position
			 * and the row view.
			 */
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0L;
			}
		}
	}

	/**
	 * Same flow as HotseatIconCountFragment, but for the workspace grid. The current rows and
	 * columns are mapped to one of eight rows, and a confirmed choice stores both values and
	 * restarts the launcher.
	 */
	public static class GridSettingFragment extends Fragment {
		private GridAdapter adapter;
		private int numRows = 0;
		private int numColumns = 0;
		private int selectedIndex = 0;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Without a running Launcher, rows and columns both stay 0. The adapter then checks
			// row 0.
			if (Launcher.getLauncher() != null) {
				numRows = Launcher.getLauncher().getDeviceProfile().inv.numRows;
				numColumns = Launcher.getLauncher().getDeviceProfile().inv.numColumns;
			} else {
				getActivity().finish();
			}

			ListView listView = (ListView) getActivity().findViewById(R.id.bn);

			if(NavigationBarUtils.isNavigationBarShown(getActivity())) {
				getActivity().findViewById(R.id.bm)
					.setPadding(0,0,0, NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
			}

			adapter = new GridAdapter(getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The checked row closes the page. A different row is applied only after the
					// user confirms it in the dialog.
					if (view instanceof SettingItemView) {
						if (((SettingItemView) view).isChecked()) {
							getActivity().finish();
						} else if (selectedIndex != position) {
							IosAlertDialog alertDialog = new IosAlertDialog(getActivity());
							alertDialog.setTitle(R.string.kv);
							alertDialog.setMessageRes(R.string.kw);
							alertDialog.setOkButtonText(R.string.kv);
							alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
								@Override
								public void onPositiveButtonClick() {
									applyGridSize(position);
								}

								@Override
								public void onNegativeButtonClick() {

								}
							});
							alertDialog.show();
						}
					}
				}
			});
			listView.setItemsCanFocus(false);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a7, container, false);
		}

		/**
		 * Translates a list position into a columns and rows pair and stores it. For example,
		 * position 2 keeps 6 rows and sets 4 columns, and position 6 keeps both defaults, giving 5
		 * columns and 6 rows.
		 */
		public void applyGridSize(int position) {
			getActivity().setResult(Activity.RESULT_OK);
			adapter.setCheckedPosition(position);

			// positions 0-3: 4 columns with 4-7 rows, positions 4-7: 5 columns with 4-7 rows
			int rows = 6;
			int columns = 5;
			switch (position) {
				case 1:
					rows = 5;
					columns = 4;
					break;
				case 2:
					columns = 4;
					break;
				case 3:
					rows = 7;
					columns = 4;
					break;
				case 4:
					rows = 4;
					break;
				case 5:
					rows = 5;
					break;
				case 6:
					break;
				case 7:
					rows = 7;
					break;
				// Position 0 and any position outside the listed cases store a 4 by 4 grid.
				default:
					rows = 4;
					columns = 4;
					break;
			}
			// Both values are stored before the other activities are closed and the launcher
			// restarts, so the restarted launcher can read the new grid.
			LauncherPrefs.getInstance().setWorkspaceColumns(columns);
			LauncherPrefs.getInstance().setWorkspaceRows(rows);
			ActivityTracker.finishAllExceptLauncher();
			ThemeUtils.restartLauncher(getActivity());
		}

		private class GridAdapter extends BaseAdapter {
			private int checkedPosition;
			private LayoutInflater inflater;
			private String[] items;

			/**
			 * Reverses the mapping used by applyGridSize. Four columns with 4 to 7 rows give rows
			 * 0 to 3, and five columns with 4 to 7 rows give rows 4 to 7. For example, 5 columns
			 * and 6 rows check row 6, while an unmatched pair such as 6 by 6 or 0 by 0 checks row
			 * 0.
			 */
			public GridAdapter(Context context) {
				int index = 0;
				checkedPosition = 0;
				inflater = LayoutInflater.from(context);
				items = getResources().getStringArray(R.array.e);
				if (numColumns == 4) {
					if (numRows != 4) {
						if (numRows == 5) {
							index = 1;
						} else if (numRows == 6) {
							index = 2;
						} else if (numRows == 7) {
							index = 3;
						}
					}
				} else if (numColumns == 5) {
					if (numRows == 4) {
						index = 4;
					} else if (numRows == 5) {
						index = 5;
					} else if (numRows == 6) {
						index = 6;
					} else if (numRows == 7) {
						index = 7;
					}
				}
				// Guards against an array shorter than the computed index. In that case row 0
				// stays checked and selectedIndex stays 0.
				if (index < items.length) {
					checkedPosition = index;
					selectedIndex = index;
				}
			}

			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.ct, null);
				}
				((TextView) convertView.findViewById(R.id.ec)).setText(items[position]);
				((SettingItemView) convertView).setChecked(position == checkedPosition);
				return convertView;
			}

			public void setCheckedPosition(int checkedPosition) {
				this.checkedPosition = checkedPosition;
				notifyDataSetChanged();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0L;
			}
		}
	}

	/**
	 * Three fixed rows. The clicked position is stored directly as the swipe-down mode, so the
	 * order of the rows must match the stored values 0, 1 and 2.
	 */
	@SuppressLint("ValidFragment")
	public static class SwipeDownModeFragment extends Fragment implements AdapterView.OnItemClickListener {
		/**
		 * Row maps read by SimpleAdapter. The "text" key is bound to the row's text view.
		 */
		private List<Map<String, Object>> data;
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			ListView listView = getActivity().findViewById(R.id.bn);

			data = new ArrayList<>();
			Map<String, Object> item = new HashMap<>();
			item.put("text", getResources().getString(R.string.ik));
			data.add(item);
			Map<String, Object> item1 = new HashMap<>();
			item1.put("text", getResources().getString(R.string.cr));
			data.add(item1);
			Map<String, Object> item2 = new HashMap<>();
			item2.put("text", getResources().getString(R.string.gr));
			data.add(item2);

			listView.setAdapter(new SimpleAdapter(
					getActivity(), data, R.layout.ct,
					new String[]{"text"}, new int[]{R.id.ec}));

			listView.setOnItemClickListener(this);
			// setItemChecked has no effect in CHOICE_MODE_NONE, so the choice mode is set before
			// the saved value is marked.
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

			// Stored values 1 and 2 check those rows, and any other value, for example 5 or -1,
			// checks row 0.
			int value = LauncherPrefs.getInstance().getSwipeDownMode();

			if (value == 1)
			{
				listView.setItemChecked(1,true);
			}
			else if (value == 2)
			{
				listView.setItemChecked(2,true);
			}
			else
			{
				listView.setItemChecked(0,true);
			}

			if(NavigationBarUtils.isNavigationBarShown(getActivity())) {
				getActivity().findViewById(R.id.bm)
					.setPadding(0,0,0, NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a7, container, false);
		}

		/**
		 * Saves the tapped position as the new mode with no confirmation, reports RESULT_OK and
		 * closes the page.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView) parent;
			listView.setItemChecked(position,true);
			LauncherPrefs.getInstance().setSwipeDownMode(position);

			getActivity().setResult(Activity.RESULT_OK);

			getActivity().finish();
		}

		@Override
		public void onStart() {
			super.onStart();
		}
	}

	/**
	 * Same three-row pattern as SwipeDownModeFragment, applied to the text color mode. A choice
	 * also sends a local broadcast announcing the new color.
	 */
	@SuppressLint("ValidFragment")
	public static class TextColorModeFragment extends Fragment implements AdapterView.OnItemClickListener {
		private List<Map<String, Object>> data;
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			ListView listView = getActivity().findViewById(R.id.bn);

			data = new ArrayList<>();
			Map<String, Object> item = new HashMap<>();
			item.put("text", getResources().getString(R.string.bo));
			data.add(item);
			Map<String, Object> item1 = new HashMap<>();
			item1.put("text", getResources().getString(R.string.rt));
			data.add(item1);
			Map<String, Object> item2 = new HashMap<>();
			item2.put("text", getResources().getString(R.string.bx));
			data.add(item2);

			listView.setAdapter(new SimpleAdapter(
					getActivity(), data, R.layout.ct,
					new String[]{"text"}, new int[]{R.id.ec}));

			listView.setOnItemClickListener(this);
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

			// Values 1 and 2 check those rows, and any other stored value checks row 0.
			int value = LauncherPrefs.getInstance().getTextColorMode();


			if (value == 1)
			{
				listView.setItemChecked(1,true);
			}
			else if (value == 2)
			{
				listView.setItemChecked(2,true);
			}
			else
			{
				listView.setItemChecked(0,true);
			}

			if(NavigationBarUtils.isNavigationBarShown(getActivity())) {
				getActivity().findViewById(R.id.bm)
					.setPadding(0,0,0, NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a7, container, false);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView) parent;
			listView.setItemChecked(position,true);
			LauncherPrefs.getInstance().setTextColorMode(position);

			// Sent through LocalBroadcastManager, so only receivers registered with it in this
			// process get it. If sending fails, the error is printed and the page still closes.
			Intent broadcast = new Intent("com.brironia.UPDATE_TEXT_COLOR");
			try {
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
			} catch (Exception e) {
				e.printStackTrace();
			}

			getActivity().setResult(Activity.RESULT_OK);

			getActivity().finish();
		}

		@Override
		public void onStart() {
			super.onStart();
		}
	}

	/**
	 * Lists backup names from LauncherBackupHelper. A tap restores the chosen backup after
	 * confirmation and restarts the launcher, and a long press deletes it after confirmation and
	 * reloads the list.
	 */
	@SuppressLint("ValidFragment")
	public static class RestoreListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
		private ListView listView;

		/**
		 * Rebuilt by every createAdapter call. The click handlers index into it, so it must belong
		 * to the adapter currently shown.
		 */
		private List<Map<String, Object>> data;

		/**
		 * A null listing or any exception from the helper leaves data empty, so the page then
		 * shows an empty list instead of failing.
		 */
		private BaseAdapter createAdapter() {
			data = new ArrayList<>();
			try {
				List<String> fileList = LauncherBackupHelper.listBackups(getActivity());
				if (fileList != null) {
					for (String file : fileList) {
						Map<String, Object> item = new HashMap<>();
						item.put("text", file);
						data.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return new SimpleAdapter(
					getActivity(), data, R.layout.am,
				new String[]{"text"}, new int[]{R.id.ec});
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			listView = getActivity().findViewById(R.id.bn);

			listView.setAdapter(createAdapter());
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);

			// The rows trigger actions rather than selections, so no row is ever marked checked.
			listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

			if(NavigationBarUtils.isNavigationBarShown(getActivity())) {
				getActivity().findViewById(R.id.bm)
					.setPadding(0,0,0, NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a7, container, false);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions past the loaded names are ignored.
			if (position >= data.size()) {
				return;
			}
			final String fileName = (String) data.get(position).get("text");

			IosAlertDialog alertDialog = new IosAlertDialog(getActivity());
			alertDialog.setTitle(R.string.sh);
			alertDialog.setMessageRes(R.string.l0);
			alertDialog.getMessageView().setGravity(Gravity.LEFT);
			alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
				@Override
				public void onPositiveButtonClick() {
					try {
						// A failed restore is only printed. The other activities are still closed
						// and the launcher restarts anyway.
						LauncherBackupHelper.restoreBackup(getActivity(), fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ActivityTracker.finishAllExceptLauncher();

					ThemeUtils.restartLauncher(getActivity());
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});
			alertDialog.show();
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (position >= data.size()) {
				// Returning false leaves the long press unhandled. The true returned at the end
				// consumes it, so no tap is delivered after the dialog opens.
				return false;
			}
			final String fileName = (String) data.get(position).get("text");

			IosAlertDialog alertDialog = new IosAlertDialog(getActivity());
			alertDialog.setTitle(R.string.df);
			alertDialog.getMessageView().setGravity(Gravity.LEFT);
			alertDialog.setListener(new IosAlertDialog.ButtonClickListener() {
				@Override
				public void onPositiveButtonClick() {
					try {
						LauncherBackupHelper.deleteBackup(getActivity(), fileName);

						// A new adapter reloads the names from the helper, so the deleted backup
						// disappears. The toast appears only if the delete and the reload both
						// complete without throwing.
						listView.setAdapter(createAdapter());
						LauncherBackupHelper.showToastResource(getActivity(), R.string.d0, Toast.LENGTH_SHORT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});

			alertDialog.show();
			return true;
		}
		@Override
		public void onStart() {
			super.onStart();
		}
	}

	/**
	 * Main preference page built from R.xml.p. appPreferences is assigned in onCreate, which runs
	 * before onActivityCreated reads it.
	 */
	@SuppressLint("ValidFragment")
	public static class MainFragment extends SettingPreferenceFragment
			implements Preference.OnPreferenceChangeListener {
		private LauncherPrefs appPreferences;
		private PreferenceCategory advancedCategory;
		private Preference privacyPreference;
		private SettingPreference searchEnginePreference;
		private SettingCheckBoxPreference folderAppsPreference;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			addPreferencesFromResource(R.xml.p);

			advancedCategory = (PreferenceCategory) findPreference("advances");

			privacyPreference = findPreference("privacy");
			findPreference("backup");

			// With a privacy password set, the entry stays and gets one title. Otherwise it is
			// removed from the category.
			if (!TextUtils.isEmpty(appPreferences.getPrivacyPassword())) {
				privacyPreference.setTitle(R.string.k0);
			} else {
				advancedCategory.removePreference(privacyPreference);
				privacyPreference.setTitle(R.string.jy);
			}



			folderAppsPreference = (SettingCheckBoxPreference) findPreference("folder_apps_recommend");

			// The checkbox starts from getAllAppAdsEnable, and later changes reach
			// onPreferenceChange.
			if (folderAppsPreference != null) {
				folderAppsPreference.setChecked(
						appPreferences.getAllAppAdsEnable());
				folderAppsPreference.setOnPreferenceChangeListener(this);
			}

			searchEnginePreference = (SettingPreference) findPreference("search_engine_settings");

			// The preference list takes bottom padding equal to the navigation bar height so the
			// last entries are not covered.
			if(NavigationBarUtils.isNavigationBarShown(getActivity())) {
				getActivity().findViewById(android.R.id.list)
					.setPadding(0,0,0, NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
			}

			// Both entries are set up and then removed from the category, so neither one is
			// displayed.
			advancedCategory.removePreference(folderAppsPreference);
			advancedCategory.removePreference(searchEnginePreference);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Fetched here because onCreate runs before onActivityCreated, which needs it.
			appPreferences = LauncherPrefs.getInstance();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.ax, container, false);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			String key = preference.getKey();
			// Exit and reset open the activity-managed dialogs 2002 and 2001 built in
			// onCreateDialog. showDialog creates each dialog once and reuses it while the activity
			// lives.
			if ("exit".equals(key)) {
				getActivity().showDialog(2002);
			} else if ("reset".equals(key)) {
				getActivity().showDialog(2001);
			} else if ("search_engine_settings".equals(key)) {
				// no action for this entry
			}else if ("backup".equals(key)) {
				final IosAlertDialog alertDialog = new IosAlertDialog(getActivity());
				alertDialog.setTitle(R.string.bu);
				alertDialog.setCustomViewRes(R.layout.al);
				final EditText nameEditor = (EditText) alertDialog.findCustomViewById(
						R.id.c9);

				// The default backup name is the current local time in a
				// year-month-day_hour-minute-second pattern with no spaces or colons. selectAll
				// makes typing replace it.
				long timeStamp = System.currentTimeMillis();
				Date date = new Date(timeStamp);
				String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(date);
				nameEditor.setText(time);
				nameEditor.selectAll();

				alertDialog.setListener(new SaveNameCallback(this, nameEditor));
				try {
					// An exception while showing the dialog is swallowed, so the settings page
					// stays open without a dialog.
					alertDialog.show();
				} catch (Exception e) {
					// failures while showing the dialog are ignored
				}
			} else if ("restore".equals(key)) {
				// Restore opens a new AdvancedActivity with page code 1008, which shows
				// RestoreListFragment.
				Intent intent = new Intent();
				intent.putExtra("advanced_item", 1008);
				intent.setClass(getActivity(), AdvancedActivity.class);
				ThemeUtils.startActivitySafely(getActivity(), intent);
			} else if ("privacy".equals(key)) {
				Intent intent = new Intent(getActivity(), PrivacyPasswordActivity.class);
				intent.putExtra("mode", 2005);
				ThemeUtils.startActivitySafely(getActivity(), intent);
			}
			// Returns true for every click, including keys not handled above, so each click counts
			// as handled.
			return true;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// The checkbox always delivers a Boolean. Returning true lets the preference keep its
			// new value, and the false returned for any other preference rejects that change.
			if (preference == folderAppsPreference) {
				if (true == (Boolean) newValue) {
					folderAppsPreference.setChecked(true);
					appPreferences.setAllAppAdsEnable(true);
				} else if (false == (Boolean) newValue) {
					folderAppsPreference.setChecked(false);
					appPreferences.setAllAppAdsEnable(false);
				}
				return true;
			}
			return false;
		}
	}

}
