/*
 * Shows the Druckverlauf log of a Bluetooth device as a scrolling list of text lines. onCreate
 * builds the list with an empty LogAdapter, reads the device from the launching intent, creates
 * Table_Druckverlauf_Callback with this activity and opens a GATT connection with it. The callback
 * hands decoded lines back through giveData, which appends them to the adapter in arrival order.
 */
package com.telreno.control_smart.table_druckverlauf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.log.LogActivity;
import com.telreno.control_smart.log.LogAdapter;
import com.telreno.control_smart.main_acitivity.MainActivity;

import java.util.ArrayList;

public class Table_Druckverlauf extends LogActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts empty; giveData is the only place here that fills it.
     */
    private LogAdapter mAdapter;
    BluetoothDevice bluetoothDevice;
    float version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table__druckverlauf);
        {
            this.mRecyclerView = findViewById(R.id.table_druckverlauf_recyclerView);
            // Added items don't change the RecyclerView's own size, so it can skip resizing itself
            // on each add.
            this.mRecyclerView.setHasFixedSize(true);
            this.mLayoutManager = new LinearLayoutManager(this);
            this.mRecyclerView.setLayoutManager(mLayoutManager);
            ArrayList<String> info = new ArrayList<String>();
            this.mAdapter = new LogAdapter(info);
            this.mRecyclerView.setAdapter(mAdapter);
        }

        //übergabe von main
        bluetoothDevice = getIntent().getParcelableExtra("DEVICE");
        version = getIntent().getFloatExtra("VERSION", 1);
        // Requires a DEVICE extra: without it getParcelableExtra returns null and the connectGatt
        // call below throws.
        Table_Druckverlauf_Callback gattCallback = new Table_Druckverlauf_Callback(this);
        //verbinde mit dem selbst erzeugten callback
        bluetoothDevice.connectGatt(this,false, gattCallback);
        init_toolbar();
    }


    void init_toolbar(){
        //menue oben recht
        int id = R.id.toolbar_close;
        Toolbar toolbar = this.findViewById(id);
        toolbar.inflateMenu(R.menu.close_menue);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            int id2 = menuItem.getItemId();
            if(id2 == R.id.info){
                // starte Dashboard in neuem Task
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK drops this activity and the rest of the stack,
                // so Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                return true;
            }
            return false;
        });
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.BLACK);
    }


    @Override
    public void giveData(ArrayList<String> info) {
        for (String entry: info
             ) {
            mAdapter.add(entry);
        }
    }
}
