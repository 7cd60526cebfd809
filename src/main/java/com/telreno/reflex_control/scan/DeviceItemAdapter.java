/*
 * Keeps the list of found Bluetooth devices behind a RecyclerView and inflates one row per entry,
 * each bound through DeviceItemViewHolder. A device whose address is already listed is skipped, so
 * the same device advertising again adds no second row. The shared click listener is set on a row
 * only while it is attached to the window.
 */
package com.telreno.reflex_control.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreno.reflex_control.R;

import java.util.ArrayList;

public class DeviceItemAdapter extends RecyclerView.Adapter {

    private ArrayList<BluetoothDevice> devices=null;
    private Context context;
    private View.OnClickListener clickListener;

    public DeviceItemAdapter(Context context, View.OnClickListener clickListener){
        this.context=context;
        this.clickListener=clickListener;
        devices=new ArrayList<>();
    }

    /**
     * Removes the listener when the row leaves the window, so a detached row no longer reports
     * clicks.
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder){
        super.onViewDetachedFromWindow(holder);
        holder.itemView.setOnClickListener(null);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder){
        super.onViewAttachedToWindow(holder);
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * Compares addresses one by one against the current list and returns early on a match; any
     * change redraws the whole list.
     */
    public void add(BluetoothDevice deviceToAdd){
        for(BluetoothDevice device:devices){
            if(deviceToAdd.getAddress().equals(device.getAddress())){
                return;
            }
        }
        devices.add(deviceToAdd);
        notifyDataSetChanged();
    }

    public void clear(){
        devices.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be passed
        // straight to inflate.
        View view= LayoutInflater.from(context).inflate(viewType,parent,false);
        RecyclerView.ViewHolder viewHolder=new DeviceItemViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ((DeviceItemViewHolder) holder).bind(devices.get(position));
    }

    public int getItemCount(){
        return devices.size();
    }

    /**
     * Every row uses the same layout, and its id doubles as the view type.
     */
    public int getItemViewType(int position){
        return R.layout.deviceitem;
    }

}
