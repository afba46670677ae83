/*
 * Result dialog drawn from a custom layout: onCreateDialog inflates it, fills the icon, title,
 * message and button from a SimpleComposeResultBean read from the arguments, and wraps the view in
 * a plain AlertDialog. newInstance is the way to pass the bean so it survives re-creation.
 */
package com.garrorix.app.ui.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.data.model.SimpleComposeResultBean;

/**
 * Shows the SimpleComposeResultBean stored in the arguments under
 * extra_post_simple_compose_result: its icon, its title in its colour, its message, and a button
 * with its own text and icon that closes the dialog.
 */
public class SimpleComposeResultDialogFragment extends DialogFragment {

    public static final String EXTRA_POST_SIMPLE_COMPOSE_RESULT = "extra_post_simple_compose_result";

    public SimpleComposeResultDialogFragment() {
    }

    public static SimpleComposeResultDialogFragment newInstance(Bundle args) {
        SimpleComposeResultDialogFragment fragment = new SimpleComposeResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_simple_compose_result, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.simple_result_icon);
        TextView titleView = (TextView) view.findViewById(R.id.simple_result_title);
        TextView messageView = (TextView) view.findViewById(R.id.simple_result_message);
        Button button = (Button) view.findViewById(R.id.simple_result_button);

        Bundle args = getArguments();
        // getSerializable returns null when the key is missing; a value of another type would
        // throw ClassCastException at this cast.
        SimpleComposeResultBean bean = args == null ? null
                : (SimpleComposeResultBean) args.getSerializable(EXTRA_POST_SIMPLE_COMPOSE_RESULT);
        // Without a bean the layout keeps its own default contents, and the button still closes
        // the dialog.
        if (bean != null) {
            // An icon id of 0 keeps the layout's default image instead of clearing it.
            if (bean.getIconRes() != 0) {
                iconView.setImageResource(bean.getIconRes());
            }
            titleView.setText(bean.getTitle());
            titleView.setTextColor(bean.getColor());
            messageView.setText(bean.getMessage());
            button.setText(bean.getButtonText());
            // A 0 button icon id sets no drawable, so the button shows text only.
            button.setCompoundDrawablesWithIntrinsicBounds(bean.getButtonIconRes(), 0, 0, 0);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() removes the DialogFragment, not only the dialog, so it is not shown
                // again on re-creation.
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }
}
