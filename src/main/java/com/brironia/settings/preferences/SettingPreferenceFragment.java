/*
 * Lets an androidx Fragment show framework Preference XML, which otherwise needs a framework
 * PreferenceFragment. In onCreate each instance finds or adds its own headless PreferenceHost in
 * the activity's framework FragmentManager and links itself as that host's owner.
 * addPreferencesFromResource and findPreference delegate to the host. bindPreferences runs both
 * after preferences are added and in onActivityCreated, so the list is bound whichever of the view
 * and the preferences comes last. onDestroy unlinks and removes the host.
 */
package com.brironia.settings.preferences;

import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Base of the settings screens' preference lists. The subclass inflates its own layout holding a
 * ListView with id android.R.id.list; the preference XML is inflated by a framework
 * PreferenceFragment kept headless in the activity (it owns the PreferenceManager), and its
 * PreferenceScreen is bound to that ListView. Row clicks come back through onPreferenceTreeClick.
 */
public class SettingPreferenceFragment extends Fragment {

    private static final String HOST_TAG = "setting_preference_host";

    private PreferenceHost host;
    private String hostTag;

    /**
     * Headless framework fragment that inflates and keeps the preferences and hands tree clicks on
     * to the fragment that added it.
     */
    public static class PreferenceHost extends PreferenceFragment {
        /**
         * Set in the owner's onCreate and cleared in its onDestroy; while it is null, tree clicks
         * report false.
         */
        SettingPreferenceFragment owner;

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            return owner != null && owner.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment has its own host. A fragment restored with its activity finds the host
        // that was restored with it by the tag it saved.
        FragmentManager fm = getActivity().getFragmentManager();
        hostTag = savedInstanceState != null ? savedInstanceState.getString(HOST_TAG) : null;
        host = hostTag != null ? (PreferenceHost) fm.findFragmentByTag(hostTag) : null;
        if (host == null) {
            // The tag is built from this instance's identity hash, e.g.
            // "setting_preference_host:12345", and saved in onSaveInstanceState so that a
            // recreated fragment can find the same host again.
            hostTag = HOST_TAG + ":" + System.identityHashCode(this);
            host = new PreferenceHost();
            fm.beginTransaction().add(host, hostTag).commit();
            // Running the transaction now attaches and creates the host before any call that
            // delegates to it, such as a subclass's addPreferencesFromResource.
            fm.executePendingTransactions();
        }
        host.owner = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(HOST_TAG, hostTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the link first means a click arriving during removal is not passed to a
        // destroyed fragment.
        host.owner = null;
        // The host goes with its fragment; while the activity itself is destroyed this does nothing.
        getActivity().getFragmentManager().beginTransaction().remove(host).commitAllowingStateLoss();
    }

    public void addPreferencesFromResource(int preferencesResId) {
        host.addPreferencesFromResource(preferencesResId);
        // Before the view exists this binding returns early, and onActivityCreated binds later.
        bindPreferences();
    }

    public Preference findPreference(CharSequence key) {
        return host.findPreference(key);
    }

    /**
     * Called after a row's own click handling. Returns true when the click is handled.
     */
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    /**
     * Shows the preferences in the list once both the view and the preferences exist.
     */
    private void bindPreferences() {
        View root = getView();
        PreferenceScreen screen = host.getPreferenceScreen();
        // Returns quietly when called before onCreateView has produced a view, or before any
        // preference XML has been added.
        if (root == null || screen == null) {
            return;
        }
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        // Binding only when the list does not already hold the screen's root adapter keeps
        // repeated calls from resetting the list.
        if (listView.getAdapter() != screen.getRootAdapter()) {
            screen.bind(listView);
        }
    }
}
