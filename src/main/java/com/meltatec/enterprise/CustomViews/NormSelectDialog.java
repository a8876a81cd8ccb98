/*
 * Shows a list of event norms in a dialog and reports the chosen one to the hosting activity.
 * Callers fill the list with addNorms before the dialog is created, because onCreateDialog hands
 * that same list to the adapter. Tapping a row only records its position in the adapter. The
 * confirm button reads that position back, looks up the norm's id and name, and calls the
 * activity, which must implement OnNormSelectedListener. Both the cancel image and confirm dismiss
 * the dialog.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.EventNormSelectAdapter;
import com.meltatec.framework.models.EventNormInfo;

import java.util.ArrayList;
import java.util.List;

public class NormSelectDialog extends DialogFragment {
    private TextView titleView;
    private Button confirmButton;
    private ListView normListView;
    private EventNormSelectAdapter adapter;
    private ImageView cancelImage;
    private List<EventNormInfo> norms = new ArrayList<>();

    /**
     * Appends rather than replaces, so adding the same norms twice lists them twice.
     */
    public void addNorms(List<EventNormInfo> eventNorms) {
        norms.addAll(eventNorms);
    }


    public interface OnNormSelectedListener {
        void onNormSelected(String normId, String normName);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_norm_select, null);
        titleView = view.findViewById(R.id.dialog_title);
        confirmButton = view.findViewById(R.id.confirm_btn);
        normListView = view.findViewById(R.id.norm_lv);
        adapter = new EventNormSelectAdapter(norms, getContext());
        normListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cancelImage = view.findViewById(R.id.cancel_iv);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the host activity does not implement
                // OnNormSelectedListener.
                OnNormSelectedListener activity = (OnNormSelectedListener) getActivity();
                // A selected position at or past the end of the list reports nothing, and the
                // dialog still closes.
                if (adapter.getSelectedPosition() < norms.size()) {
                    activity.onNormSelected(norms.get(adapter.getSelectedPosition()).getId(), norms.get(adapter.getSelectedPosition()).getName());
                }
                dismiss();
            }
        });
        normListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only marks the row in the adapter; the listener hears nothing until confirm is
                // pressed.
                adapter.setSelectedPosition(position);
            }
        });
        builder.setView(view);
        return builder.create();
    }
}
