/*
 * Bottom-anchored choice dialog: show packs the title, labels and icon resources into the
 * arguments, keeps the click listener in a plain field and attaches the fragment under a tag built
 * from the request code. onCreateDialog turns the arguments into a ListView inside an AlertDialog,
 * giving each row its icon, and onStart stretches the window across the bottom of the screen. Each
 * tap is forwarded to the listener, then the dialog is dismissed.
 */
package com.garrorix.app.ui.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;

/**
 * A list of choices at the bottom of the window: one row per label, with its icon on the left, and
 * a title above when one is given. A tap on a row calls the listener with the row's index and
 * closes the dialog.
 */
public class ListItemBottomDialogFragment extends DialogFragment {

    private static final String TAG = "ListItemBottomDialogFragment";

    private static final String ARG_TITLE = "title";
    private static final String ARG_LABELS = "labels";
    private static final String ARG_ICONS = "icons";

    /**
     * Not kept over a recreation of the dialog; the rows then only close it.
     */
    private AdapterView.OnItemClickListener listener;

    public ListItemBottomDialogFragment() {
    }

    /**
     * Shows the list on the activity and returns the dialog. icons[i] (0 for none) goes with
     * labels[i]; icons may be shorter than labels or null. requestCode tells dialogs of one
     * activity apart (it is part of the fragment's tag).
     */
    public static ListItemBottomDialogFragment show(Activity activity, int requestCode,
            AdapterView.OnItemClickListener listener, String title, String[] labels, int[] icons) {
        ListItemBottomDialogFragment fragment = new ListItemBottomDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putStringArray(ARG_LABELS, labels);
        args.putIntArray(ARG_ICONS, icons);
        fragment.setArguments(args);
        fragment.listener = listener;
        // Example: request code 3 gives the tag ListItemBottomDialogFragment3, so dialogs with
        // different codes can be open on one activity at once.
        fragment.show(activity.getFragmentManager(), TAG + requestCode);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString(ARG_TITLE);
        String[] labels = args.getStringArray(ARG_LABELS);
        final int[] icons = args.getIntArray(ARG_ICONS);
        // Missing labels become an empty array, which gives an empty list instead of a null array
        // reaching the adapter.
        if (labels == null) {
            labels = new String[0];
        }

        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item_bottom_row,
                R.id.bottom_dialog_row_text, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter returns the inflated row itself, so this cast holds only while the
                // row layout's root is a TextView.
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Icons shorter than labels, or null, leave later rows with 0, and a 0 resource id
                // sets no drawable; example: three labels and icons {a, b} give the third row no
                // icon.
                int icon = icons != null && position < icons.length ? icons[position] : 0;
                row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // Dismissal follows the callback and uses the state-loss variant, so a tap
                // arriving after the host saved its state does not throw.
                dismissAllowingStateLoss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(listView);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so its window exists; getDialog() is null
        // when the fragment is used without a dialog.
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Full width, at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
