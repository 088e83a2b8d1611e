/*
 * A click listener that finishes the PrivacyActivity given to its constructor.
 */
package com.brironia.activity;

import android.view.View;

class CloseClickListener
    implements android.view.View.OnClickListener
{

    final PrivacyActivity activity;

    CloseClickListener(PrivacyActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
