/*
 * Demo entry screen for choosing which device model to simulate. Each model button sets
 * DeviceData.DEVICE_NAME before the next screen starts, because later screens read it; for
 * example, the duration seek bar allows up to 6 h on the Mini and 24 h on other models. Cancel
 * returns to the device list in a new, cleared task.
 */
package com.telreno.reflex_control.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class DemoActivity extends AppCompatActivity {

    Button btnServitecMini, btnServitecS;
    Button btnAbbruch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_demo1);

        btnServitecMini = (Button) findViewById(R.id.btn_demo_servitec_mini);
        btnServitecS = (Button) findViewById(R.id.btn_demo_servitec_s);

        btnAbbruch = (Button) findViewById(R.id.btn_demo_abbruch);
        ReflexClass.designButton(btnAbbruch);
        btnAbbruch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DemoActivity.this, ListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        ReflexClass.designButton(btnServitecMini);
        ReflexClass.designButton(btnServitecS);

        btnServitecS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DemoActivity.this, Demo2Activity.class);
                // Set before startActivity so the next screen sees the model. The S model goes
                // through Demo2Activity first, while the Mini opens the parameter screen directly.
                DeviceData.DEVICE_NAME = DeviceData.NAME_SERVITEC_S;
                // No clearing flags are set, so this screen stays on the back stack.
                startActivity(intent);
            }
        });

        btnServitecMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DemoActivity.this, ParameterShowActivity.class);
                DeviceData.DEVICE_NAME = DeviceData.NAME_SERVITEC_MINI;
                startActivity(intent);
            }
        });

    }
}
