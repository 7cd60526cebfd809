/*
 * Main device menu. On create it reads the connected device from DeviceData and sets up five
 * buttons and the start toolbar. The vernetzung and update buttons first call checkVersion. An
 * outdated software version leads to flashAllert, whose OK starts FlashActivity in a fresh task.
 * The inbetriebnahme button works only for the Servitec S name, trennen returns to ListActivity,
 * and the system back action is ignored.
 */
package com.telreno.reflex_control.menue;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.help_class.ServitecSuperView;
import com.telreno.reflex_control.inbetriebnahme.InbetriebnahmeActivity;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.softwareupdate.FlashActivity;
import com.telreno.reflex_control.version_data.VersionDataActivity;

public class MenueActivity extends ServitecSuperView {

    private boolean bluetooth_aktiv = false;
    private BluetoothDevice bluetoothDevice;
    private MenueCallback menueCallback;
    /**
     * Held so the anonymous listeners can reach the activity directly.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menue);
        bluetoothDevice = DeviceData.bluetoothDevice;

        init_btn_informationen();
        init_btn_update();
        init_btn_trennen();
        init_btn_inbetriebnahme();
        init_btn_vernetzung();
        toolbarToStart();
    }

    private void init_btn_vernetzung() {
        Button vernetzung = (Button) findViewById(R.id.btn_vernetzung);
        ReflexClass.designButton(vernetzung);
        // Enabled and fully opaque for both S and Mini, and Mini also relabels it Modus. For any
        // other name the state from the layout stays.
        if (DeviceData.DEVICE_NAME.equals(DeviceData.NAME_SERVITEC_S)) {
            vernetzung.setEnabled(true);
            vernetzung.setAlpha(1);
        } else if (DeviceData.DEVICE_NAME.equals(DeviceData.NAME_SERVITEC_MINI)) {
            vernetzung.setEnabled(true);
            vernetzung.setAlpha(1);
            vernetzung.setText("Modus");
        }
        vernetzung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set for every device type, so each click runs the version check
                // first.
                if (checkVersion()) {
                    changeCommunication();
                } else {
                    flashAllert();
                }
            }
        });
    }

    private void init_btn_inbetriebnahme() {
        Button inbetriebnahme = (Button) findViewById(R.id.btn_menue_inbetriebnahme);
        ReflexClass.designButton(inbetriebnahme);
        // Only S gets a listener. Any other device gets a disabled button at 40% opacity with no
        // click handler.
        if (DeviceData.DEVICE_NAME.equals(DeviceData.NAME_SERVITEC_S)) {
            inbetriebnahme.setEnabled(true);
            inbetriebnahme.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(activity, InbetriebnahmeActivity.class);
                    // NEW_TASK with CLEAR_TASK discards this menu from the task, so back cannot
                    // return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
            });
        } else {
            inbetriebnahme.setEnabled(false);
            inbetriebnahme.setAlpha((float) 0.4);
        }
    }

    private void init_btn_trennen() {
        Button trennen = (Button) findViewById(R.id.btn_menue_geraet_trennen);
        ReflexClass.designButton(trennen);
        trennen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MenueActivity.this, ListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Opens the device list as a new task and ends this menu.
                activity.finish();
            }
        });
    }

    private void init_btn_update() {
        Button update = (Button) findViewById(R.id.btn_menue_updates_suchen_und_installieren);
        ReflexClass.designButton(update);
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkVersion()) {
                    // The software needs no update, so only an info dialog with an OK button is
                    // shown.
                    softwareIsOkay();
                } else {
                    flashAllert();
                }
            }
        });
    }

    private void init_btn_informationen() {
        Button informationen = (Button) findViewById(R.id.btn_menue_informationen);
        ReflexClass.designButton(informationen);
        informationen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(MenueActivity.this, VersionDataActivity.class);
                // Plain start, so back from VersionDataActivity returns to this menu.
                startActivity(intent);
            }
        });
    }

    private void changeCommunication() {
        // Compares the device's own name here, while init_btn_vernetzung compares
        // DeviceData.DEVICE_NAME. Mini opens SilentActivity, and every other name opens
        // VernetzungActivity.
        if (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_MINI)) {
            startActivity(new Intent(this, SilentActivity.class));
        } else {
            startActivity(new Intent(this, VernetzungActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // The empty body swallows the system back action on this screen.
        return;
    }

    public boolean checkVersion() {
        // Demo mode skips the check. Otherwise the float version must exactly equal the latest one
        // for that device name. For example, a Mini reporting any version above or below
        // latestSoftwareversionServitecMini gets false, and so does any other device name.
        if (DeviceData.DEMO_VERSION) {
            return true;
        } else if (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_MINI) && DeviceData.floatDeviceSoftwareVersion == DeviceData.latestSoftwareversionServitecMini) {
            return true;
        } else if (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_S) && DeviceData.floatDeviceSoftwareVersion == DeviceData.latestSoftwareversionServitecS) {
            return true;
        } else {
            return false;

        }
    }

    void flashAllert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog cannot be cancelled, so the user must choose. OK starts flashing; the
        // negative button only dismisses, since its listener is null.
        builder.setMessage(getString(R.string.update_erforderlich)).setCancelable(false)
                .setPositiveButton(getString(R.string.Okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startFlash();
                    }
                })
                .setNegativeButton(getString(R.string.abbrechen), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    void softwareIsOkay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.update_nicht_notwendig)).setCancelable(false)
                .setPositiveButton(getString(R.string.Okay), null);
        AlertDialog alert = builder.create();
        alert.show();

    }

    void startFlash() {
        Intent intent = new Intent(this, FlashActivity.class);
        // Flashing starts in a cleared task and this menu finishes, so the menu is not resumed
        // afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is closed and dropped only when bluetooth_aktiv is set.
        if (bluetooth_aktiv) {
            menueCallback.closeBluetoothGatt();
            menueCallback = null;
        }
    }
}
