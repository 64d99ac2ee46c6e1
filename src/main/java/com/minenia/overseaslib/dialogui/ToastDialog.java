package com.minenia.overseaslib.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A dialog that shows one text; the text can be set after show(). */
public class ToastDialog extends Dialog {

    private final TextView textView;

    public ToastDialog(Context context) {
        super(context);
        textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
