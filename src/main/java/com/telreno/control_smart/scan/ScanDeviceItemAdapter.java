/*
 * Holds the in-memory list of found devices for the RecyclerView. ScanActivity adds devices
 * through addItem, which skips MAC duplicates and appends at the end. getItemViewType returns the
 * row layout id, which onCreateViewHolder inflates directly. Each holder reports taps back through
 * OnItemClickListener by adapter position.
 */
package com.telreno.control_smart.scan;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.core.model.ScanDevice;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceItemAdapter extends RecyclerView.Adapter {

    /**
     * Same tag as ScanActivity, so adapter and activity scan logs show up together.
     */
    private static final String LOG_TAG = "ScanActivity";

    private List<ScanDevice> scanDeviceList = new ArrayList<>();
    private OnItemClickListener listener;

    private DialogManager dialogManager;

    public ScanDeviceItemAdapter(OnItemClickListener listener) {
        this.listener = listener;
        dialogManager = new DialogManager();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated as
        // is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ScanDeviceItemViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScanDeviceItemViewHolder viewHolder = (ScanDeviceItemViewHolder) holder;
        ScanDevice scanDevice = scanDeviceList.get(position);

        // One specific device name is shown under a shorter label; every other name is shown as
        // stored.
        if(scanDevice.getDeviceName().equals("Reflexomat XS")) {
            viewHolder.bind("Reflexomat", scanDevice.getMacAddress());
        } else {
            viewHolder.bind(scanDevice.getDeviceName(), scanDevice.getMacAddress());
        }
    }

    @Override
    public int getItemCount() {
        return scanDeviceList.size();
    }

    /**
     * Duplicates are found by MAC and only logged. A new device goes to the end, so with two items
     * it lands at index 2, and exactly that position is announced.
     */
    public void addItem(ScanDevice scanDevice) {

        if (!checkIfScanDeviceAlreadyExists(scanDevice)) {
            Log.i(LOG_TAG, "SCAN - Device added to List - name: " + scanDevice.getDeviceName() + ", mac:" + scanDevice.getMacAddress());

            scanDeviceList.add(scanDevice);
            notifyItemInserted(scanDeviceList.size() - 1);

            dialogManager.dissmissLoadingDialog();
        } else {
            Log.i(LOG_TAG, "SCAN - Device already in List - name: " + scanDevice.getDeviceName() + ", mac:" + scanDevice.getMacAddress());
        }
    }

    public void removeItem(int position) {
        scanDeviceList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The whole list is cleared at once, so a full data-set change is announced instead of
     * per-item removals.
     */
    public void removeAllItem(){
        scanDeviceList.clear();
        notifyDataSetChanged();
    }

    public void updateItem(ScanDevice scanDevice, int position) {
        scanDeviceList.set(position, scanDevice);
        notifyItemChanged(position);
    }

    public ScanDevice getItem(int position) {
        return scanDeviceList.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Walks the whole list and compares MAC strings exactly, so the same address in different
     * letter case counts as a new device.
     */
    private boolean checkIfScanDeviceAlreadyExists(ScanDevice scanDeviceAdd){

        boolean found = false;

        for(ScanDevice scanDevice : scanDeviceList){
            if(scanDeviceAdd.getMacAddress().equals(scanDevice.getMacAddress())){
                found = true;
            }
        }
        return found;
    }

    /**
     * Every row uses the same layout, and its id doubles as the view type that onCreateViewHolder
     * inflates.
     */
    @Override
    public int getItemViewType(int position) {

        int row = R.layout.scan_device_item;
        return row;
    }
}
