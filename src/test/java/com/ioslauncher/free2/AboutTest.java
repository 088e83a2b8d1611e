/*
 * Checks that AboutActivity's text ends with the version and that a click there starts
 * PrivacyActivity. It then checks that the privacy screen loads the bundled policy.htm, whose text
 * must contain "Privacy". Finally, clicking cq must finish each activity in turn.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brironia.activity.AboutActivity;
import com.brironia.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The about screen shows the version; its privacy link opens the policy bundled as
 * assets/policy.htm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the suffix is compared, so label text before the version may change; the number
        // here must follow any version change.
        assertTrue(((TextView) about.findViewById(R.id.of)).getText().toString().endsWith(" 3.2.12"));
        Intent policy = SettingsUi.started(() -> about.findViewById(R.id.iw).performClick());
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, policy).setup().get();
        WebView page = privacy.findViewById(R.id.j7);
        // shadowOf records the last URL handed to the WebView. The asset's content is read
        // separately below, because the URL alone does not show that the file exists.
        assertEquals("file:///android_asset/policy.htm", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = privacy.getAssets().open("policy.htm")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy"));
        }
        privacy.findViewById(R.id.cq).performClick();
        assertTrue(privacy.isFinishing());
        about.findViewById(R.id.cq).performClick();
        assertTrue(about.isFinishing());
    }
}
