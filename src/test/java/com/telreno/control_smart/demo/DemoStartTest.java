package com.telreno.control_smart.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo button of the scan screen opens MainActivity with DemoFragment and no device. */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {
    @Test
    public void demoButtonOpensDemoFragment() {
        DeviceData.DEMO_VERSION = false;
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        scan.findViewById(R.id.btn_demo).performClick();
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(DeviceData.DEMO_VERSION);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer) instanceof DemoFragment);
        assertEquals("Servitec S", ((Button) main.findViewById(R.id.btn_demo_servitec_s)).getText().toString());
        assertEquals("Servitec Mini", ((Button) main.findViewById(R.id.btn_demo_servitec_mini)).getText().toString());
        assertEquals("Reflexomat XS", ((Button) main.findViewById(R.id.btn_demo_reflexomat_mini)).getText().toString());
        assertEquals(main.getString(R.string.screens_abbrechen), ((Button) main.findViewById(R.id.btn_demo_abbruch)).getText().toString());
        DeviceData.DEMO_VERSION = false;
    }
}
