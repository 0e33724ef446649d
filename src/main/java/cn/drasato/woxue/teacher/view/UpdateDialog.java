/*
 * Builds an update-prompt dialog from a fixed layout. Builder collects a message, a handler for
 * the OK button, whether the cancel button shows and whether an outside tap cancels. create()
 * applies these to a fresh UpdateDialog with the mystyle theme. Cancel always just dismisses,
 * while OK runs the given listener or, when none is set, dismisses.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private View contentView;
        /**
         * Both flags default to true, so an unconfigured builder gives a dialog that closes on
         * outside taps and shows cancel.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean isCancelVisible = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resolves the string resource through the builder's context.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public Builder setPositiveButton(DialogInterface.OnClickListener confirm_btnClickListener) {
            this.confirm_btnClickListener = confirm_btnClickListener;
            return this;
        }

        public Builder setCancelVisible(boolean isVisible) {
            this.isCancelVisible = isVisible;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public UpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create call inflates a new layout and makes a new dialog, so one builder can
            // produce several independent dialogs.
            final UpdateDialog dialog = new UpdateDialog(context, R.style.mystyle);
            View layout = inflater.inflate(R.layout.ver_update_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            //隐藏WiFi
            layout.findViewById(R.id.ver_update_wifi_indicator).setVisibility(View.INVISIBLE);
            //隐藏取消按钮
            if (!isCancelVisible) {
                // The wifi indicator above uses INVISIBLE, which keeps its space. A hidden cancel
                // button uses GONE, which frees its space.
                layout.findViewById(R.id.umeng_update_id_cancel).setVisibility(View.GONE);
            }

            // The listener gets the dialog and BUTTON_POSITIVE and must close the dialog itself if
            // wanted; in this case the OK button does not dismiss.
            if (confirm_btnClickListener != null) {
                ((Button) layout.findViewById(R.id.umeng_update_id_ok))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                confirm_btnClickListener
                                        .onClick(dialog,
                                                DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            } else {
                ((Button) layout.findViewById(R.id.umeng_update_id_ok))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            }

            ((Button) layout.findViewById(R.id.umeng_update_id_cancel))
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            // With no message, the layout's own text stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.umeng_update_content))
                        .setText(message);
            }

            // Sets the already attached layout as the dialog's whole content.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
