/*
 * Builds an alert dialog from four strings kept in the fragment's arguments, so the framework can
 * recreate it from that bundle. newInstance packs the strings, setConfirmListener chooses who
 * hears the buttons, and onCreateDialog reads the bundle back and adds only the non-empty parts.
 * The listener lives in a plain field, not in the bundle, so on a recreated instance it is null
 * until set again.
 */
package health.care.mama.baby.custom;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with up to two buttons; an empty title, message or button text leaves that part out.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Optional; both button handlers check it for null, so a button tapped with no listener just
     * closes the dialog.
     */
    private ConfirmListener listener;

    public static ConfirmDialog newInstance(String title, String message, String positiveText, String negativeText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positiveText);
        args.putString("negative", negativeText);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // getString with a default returns "" for a missing key and for a null value alike, so
        // null and empty text both leave the title out; the three checks below work the same way.
        if (!args.getString("title", "").isEmpty()) {
            builder.setTitle(args.getString("title"));
        }
        if (!args.getString("message", "").isEmpty()) {
            builder.setMessage(args.getString("message"));
        }
        if (!args.getString("positive", "").isEmpty()) {
            // Positive calls onConfirm and negative calls onCancel; closing the dialog with Back
            // or by touching outside calls neither.
            builder.setPositiveButton(args.getString("positive"), (dialog, which) -> {
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }
        if (!args.getString("negative", "").isEmpty()) {
            builder.setNegativeButton(args.getString("negative"), (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        return builder.create();
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
