/*
 * Builds a styled dialog through its Builder: the setters only store values, and create() inflates
 * the layout, fills the title and message views, appends any content view and wires the two
 * buttons, returning the dialog without showing it. Title, message and button texts all pass
 * through Html.fromHtml, and views the layout lacks are skipped, so a layout may carry any subset
 * of the expected ids.
 */
package com.garberia.medixpubhd.util.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;

/**
 * 自定义样式的对话框：标题、信息（可含 HTML）、自定义 View、确定/取消按钮；未设置的部分不显示
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Setters return void, so calls can't be chained; the values are read only when create() runs.
	 */
	public static class Builder {
		private Context context;
		private int layoutId;
		private String title, message, positiveButtonText, negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context) {
			this(context, R.layout.mydialog);
		}

		/**
		 * Lets a subclass use another layout; create() finds its parts by the ids title, message,
		 * content, positiveButton and negativeButton.
		 */
		protected Builder(Context context, int layoutId) {
			this.context = context;
			this.layoutId = layoutId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * The int overloads take a string resource id and resolve it through the context right
		 * away.
		 */
		public void setTitle(int title) {
			this.title = context.getString(title);
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setMessage(int message) {
			this.message = context.getString(message);
		}

		public void setView(View v) {
			this.contentView = v;
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
		}

		public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			setPositiveButton(context.getString(text), listener);
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
		}

		public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			setNegativeButton(context.getString(text), listener);
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
			// Inflated without a parent, so the layout root's own layout_ attributes are ignored.
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			dialog.setContentView(layout);
			showText((TextView) layout.findViewById(R.id.title), title);
			showText((TextView) layout.findViewById(R.id.message), message);
			if (contentView != null)
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView);
			showButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			showButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		// 布局中没有的 View（mydialog2）对应的内容不会被设置
		private static void showText(TextView tv, String text) {
			if (tv == null)
				return;
			// Only null hides a view; an empty string leaves it shown and empty. A text such as
			// "a<br>b" shows on two lines.
			if (text == null)
				tv.setVisibility(View.GONE);
			else
				tv.setText(Html.fromHtml(text));
		}

		/**
		 * The button is hidden like a text when its label is null; otherwise its click calls the
		 * listener with this dialog and the BUTTON_POSITIVE or BUTTON_NEGATIVE code, and nothing
		 * here dismisses the dialog.
		 */
		private static void showButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			showText(button, text);
			if (text != null && button != null)
				button.setOnClickListener(v -> listener.onClick(dialog, which));
		}
	}
}
