/*
 * Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog:cfalertdialog 1.1.0), which is not served here.
 * The Builder collects the title, message and buttons the app sets and shows them in a plain dialog: a title, the
 * message with its gravity, and one full-width button per addButton that calls its listener.
 */
package com.crowdfire.cfalertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends AppCompatDialog {

    public enum CFAlertStyle {ALERT}

    public enum CFAlertActionStyle {NEGATIVE}

    public enum CFAlertActionAlignment {JUSTIFIED}

    CFAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int textGravity;
        private boolean cancelable = true;
        private final List<Object[]> buttons = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder addButton(String buttonText, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener onClickListener) {
            buttons.add(new Object[]{buttonText, textColor, backgroundColor, onClickListener});
            return this;
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = new CFAlertDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(32, 32, 32, 32);
            if (title != null && title.length() > 0) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(textGravity);
                content.addView(titleView);
            }
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(textGravity);
            content.addView(messageView);
            for (int i = 0; i < buttons.size(); i++) {
                Object[] b = buttons.get(i);
                Button button = new Button(context);
                button.setText((String) b[0]);
                button.setTextColor((Integer) b[1]);
                button.setBackgroundColor((Integer) b[2]);
                final int which = i;
                final DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) b[3];
                button.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(dialog, which);
                });
                content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
