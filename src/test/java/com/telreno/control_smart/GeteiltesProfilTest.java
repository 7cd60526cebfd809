/*
 * Round trip of a shared profile. EndeFragment's share button produces a link; WelcomeActivity
 * opens that link into ProfilDatabase and forwards to ShareContentActivity, which saves it under a
 * name; ProfilLadenFragment then lists it for the matching device type. The profile fields are set
 * away from their defaults before sharing and back to defaults afterwards, so each assertion can
 * tell a loaded value from an untouched one. tearDown resets the device type, demo flag and
 * ProfilDatabase device number that the test changes.
 */
package com.telreno.control_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.commissioning.EndeFragment;
import com.telreno.control_smart.commissioning.ProfilLadenFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A profile shared from the end of commissioning comes back in through its link and is saved. */
@RunWith(RobolectricTestRunner.class)
public class GeteiltesProfilTest {

    @After
    public void tearDown() {
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        DeviceData.DEMO_VERSION = false;
        ProfilDatabase.setDeviceNumber(AnlagenTyp.DEFAULT);
    }

    /** Shares the current profile through EndeFragment's share button and returns its link. */
    private static String linkAusEndeFragment() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // EndeFragment sits in a plain FragmentActivity and is committed with commitNow, so its
        // view exists before the click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EndeFragment()).commitNow();
        host.findViewById(R.id.btnTeilen).performClick();
        // Sharing starts a chooser, and the shared text sits in the intent it wraps under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        return text.substring(text.indexOf("https://"));
    }

    @Test
    public void linkOeffnetProfilUndSpeichertEs() {
        // a Servitec S profile whose degassing fields differ from every default
        DeviceData.DEVICE_NUMBER = AnlagenTyp.SERVITEC_S;
        ProfilDatabase.nachspeisemodus = "Levelcontrol";
        ProfilDatabase.boolDauerentgasung = false;
        ProfilDatabase.intIeZyklen = 5;
        ProfilDatabase.intIeTage = 31;
        String link = linkAusEndeFragment();

        // the app starts afresh from the link: no device chosen, working profile at its defaults
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        ProfilDatabase.nachspeisemodus = "Magcontrol";
        ProfilDatabase.boolDauerentgasung = true;
        ProfilDatabase.intIeZyklen = 8;
        ProfilDatabase.intIeTage = 127;

        // a truncated link shares nothing, and the start goes on to the terms
        Intent kurz = new Intent(Intent.ACTION_VIEW, Uri.parse(link.substring(0, link.length() - 4)));
        assertNull(shadowOf(Robolectric.buildActivity(WelcomeActivity.class, kurz).setup().get()).getNextStartedActivity());
        assertEquals("Magcontrol", ProfilDatabase.nachspeisemodus);

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The link must resolve to WelcomeActivity through the manifest's intent filter, not only
        // when started explicitly.
        assertEquals(WelcomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, view).setup().get();
        Intent share = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ShareContentActivity.class.getName(), share.getComponent().getClassName());
        // The fields are already loaded by WelcomeActivity, before ShareContentActivity opens.
        assertEquals("Levelcontrol", ProfilDatabase.nachspeisemodus);
        assertFalse(ProfilDatabase.boolDauerentgasung);
        assertEquals(5, ProfilDatabase.intIeZyklen);
        assertEquals(31, ProfilDatabase.intIeTage);

        ShareContentActivity shareContent = Robolectric.buildActivity(ShareContentActivity.class, share).setup().get();
        EditText name = shareContent.findViewById(R.id.etProfilname);
        assertEquals(shareContent.getString(R.string.geteilte_daten), name.getText().toString());
        // An empty name must not save: nothing starts and the database stays at 0 profiles.
        name.setText("");
        shareContent.findViewById(R.id.btnSpeichern).performClick();
        assertNull(shadowOf(shareContent).getNextStartedActivity());
        assertEquals(0, new ProfilDatabase(shareContent).getAnzahl());

        name.setText("Kunde Berg");
        shareContent.findViewById(R.id.btnSpeichern).performClick();
        // A non-empty name saves the profile and returns to WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(shareContent).getNextStartedActivity().getComponent().getClassName());

        // commissioning of a Servitec S lists the profile (WillkommenFragment sets the type)
        DeviceData.DEVICE_NUMBER = AnlagenTyp.SERVITEC_S;
        DeviceData.DEMO_VERSION = true;
        // Called by hand, as WillkommenFragment would, so the list is built for the same type the
        // profile was shared from.
        ProfilDatabase.setDeviceNumber(DeviceData.DEVICE_NUMBER);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.addFragment(new ProfilLadenFragment(), true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Kunde Berg"), profilnamen(main.findViewById(R.id.tblProfile)));
    }

    private static List<String> profilnamen(RecyclerView tabelle) {
        // RecyclerView creates its rows only when laid out, so an explicit measure and a 1000 by
        // 1000 layout are needed before getChildAt returns anything.
        tabelle.measure(0, 0);
        tabelle.layout(0, 0, 1000, 1000);
        List<String> namen = new ArrayList<>();
        for (int i = 0; i < tabelle.getChildCount(); i++) {
            namen.add(((TextView) tabelle.getChildAt(i).findViewById(R.id.textViewProfilname)).getText().toString());
        }
        // Comparing with the adapter count ensures that every row was laid out, not just some of
        // them.
        assertEquals(tabelle.getAdapter().getItemCount(), namen.size());
        return namen;
    }
}
