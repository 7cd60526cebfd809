/*
 * Shows the name and address of one BluetoothDevice in a list row and keeps the device, so
 * ListActivity's click handler can read it back through getDevice.
 */
package com.telreno.reflex_control.scan;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telreno.reflex_control.R;

public class DeviceItemViewHolder extends RecyclerView.ViewHolder {

    private TextView name;
    private TextView address;

    private BluetoothDevice device;

    public DeviceItemViewHolder(View itemView){
        super(itemView);
        name=(TextView) itemView.findViewById(R.id.name);
        address=(TextView) itemView.findViewById(R.id.address);
    }

    public void bind(BluetoothDevice device){
        // The advertised name "Servitec Prot" is shown as "Servitec S"; any other name is shown
        // unchanged.
        if("Servitec Prot".equals(device.getName())){
            name.setText("Servitec S");
        }else {
            name.setText(device.getName());
        }
        address.setText(device.getAddress());
        // Stores the device so the holder found from a clicked view can return it.
        setDevice(device);
    }

    public void setDevice(BluetoothDevice device){
        this.device=device;
    }

    public BluetoothDevice getDevice(){
        return device;
    }

}
