/*
 * A dialog with a title, a message or custom content area, and cancel and OK buttons. It inflates
 * its layout and looks up its views in the constructor, so callers can set text, listeners and
 * content before show. Any button click first calls the optional listener and then dismisses the
 * dialog. Supplying custom content hides the message view and makes the custom container visible.
 */
package com.brironia.shortcutedit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.brironia.R;

public class IosAlertDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private FrameLayout customView;
	private Button cancelButton, okButton;
	private ButtonClickListener listener;
	private Context context;

	public IosAlertDialog(Context context) {
		super(context, R.style.themeDialogTheme);
		this.context = context;
		// Content is set in the constructor, not in onCreate, so every view field is ready as soon
		// as the object exists.
		setContentView(R.layout.ios_alert_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_content_message);
		customView = (FrameLayout) findViewById(R.id.dialog_content_custom_view);

		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel) {
			if (listener != null) {
				listener.onNegativeButtonClick();
			}
		} else if (id == R.id.ok) {
			if (listener != null) {
				listener.onPositiveButtonClick();
			}
		}
		// Both buttons dismiss the dialog, whether or not a listener is set, and always after the
		// callback has run.
		dismiss();
	}

	@Override
	public void setTitle(int res) {
		// A resource id of 0 is ignored and the current title stays as it is.
		if (titleView != null && res != 0) {
			titleView.setText(res);
		}
	}

	public View findCustomViewById(@IdRes int id) {
		// NO_ID returns null without searching. Other ids are only looked up inside the custom
		// content container.
		if (id == View.NO_ID) {
			return null;
		}

		return customView.findViewById(id);
	}

	public TextView getMessageView() {
		return messageView;
	}

	public void setMessageRes(int res) {
		if (messageView != null && res != 0) {
			messageView.setText(res);
		}
	}

	public void setMessage(String msg) {
		if (messageView != null && msg != null) {
			messageView.setText(msg);
		}
	}

	/**
	 * Renders the string resource as HTML. If the resource is missing, the error is logged and the
	 * text is left unchanged.
	 */
	public void setMessageHtml(int res) {
		if (messageView != null && res != 0) {
			try {
				messageView.setText(Html.fromHtml(context.getResources().getString(res)));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void setTitleHtml(int res) {
		if (titleView != null && res != 0) {
			try {
				titleView.setText(Html.fromHtml(context.getResources().getString(res)));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void setCancelButtonText(int res) {
		if (cancelButton != null) {
			cancelButton.setText(res);
		}
	}

	public void setListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	public void setOkButtonText(int res) {
		if (okButton != null) {
			okButton.setText(res);
		}
	}

	public static interface ButtonClickListener {
		void onNegativeButtonClick();

		void onPositiveButtonClick();
	}

	/**
	 * Inflates the layout into the custom container. Each call adds more children and removes
	 * none.
	 */
	public void setCustomViewRes(@LayoutRes int res) {
		if (res != 0) {
			customView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(res, customView);
		}
	}
	public void setCustomView(View view) {
		if (view != null) {
			customView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			// Each added view fills the custom container in both directions.
			customView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
