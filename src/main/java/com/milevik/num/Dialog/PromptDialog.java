/*
 * Builds a plain dialog in code, a vertical layout of title, message and one button, and offers
 * chained setters that each return the dialog, so a caller can configure and show it in one
 * expression. The button does not dismiss the dialog by itself; its listener receives the dialog
 * and decides what happens.
 */
package com.milevik.num.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small dialog with a coloured title, a message and one positive button.
 */
public class PromptDialog extends Dialog {

    private TextView titleView, contentView;
    private Button positiveButton;

    public PromptDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp, so the spacing looks smaller on dense
        // screens.
        layout.setPadding(32, 32, 32, 32);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        contentView.setPadding(0, 24, 0, 24);
        positiveButton = new Button(context);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    /** Its callers use type 4, success, which gives the title a green colour. */
    public PromptDialog setDialogType(int type) {
        // Any type other than 4 leaves the title in the theme's default colour.
        if (type == 4) {
            titleView.setTextColor(0xFF2E7D32);
        }
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        // Zero selects no window animation, so the dialog appears and disappears at once.
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the dialog itself, so the listener can dismiss it or read its state.
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
