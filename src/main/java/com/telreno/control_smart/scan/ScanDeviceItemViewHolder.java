/*
 * Holds the name and MAC text views of one scan row. It forwards row clicks to the adapter's
 * listener with the holder's current adapter position.
 */
package com.telreno.control_smart.scan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;

public class ScanDeviceItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvName;
    private final TextView tvMacAddress;

    public ScanDeviceItemViewHolder(View view, final ScanDeviceItemAdapter.OnItemClickListener listener) {
        super(view);

        tvName = view.findViewById(R.id.name);
        tvMacAddress = view.findViewById(R.id.address);

        view.setOnClickListener(clickedView -> {
            // The position is read at click time, not at bind time, so it reflects later inserts
            // and removals.
            int position = getAdapterPosition();

            // NO_POSITION shows up while the item is being removed or layout is pending; such
            // clicks are dropped so the listener never gets -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        });
    }

    public void bind(String name, String macAddress) {
        tvName.setText(name);
        tvMacAddress.setText(macAddress);
    }
}
