/*
 * Shows the device's error memory as a list and lets the user share it as text or, when the
 * service function is on, delete it. On creation it resets FehlerspeicherManager's static read
 * state, installs an empty LogAdapter and asks MainActivity to switch communication to the
 * error-memory screen. ausgabe reads FehlerspeicherManager.arrayListAusgabe and splits each line
 * at 'E' into text and an error number, which getErrorName turns into a string resource. Deleting
 * sets the manager's loeschen flag and this fragment's tabelleLoeschen, so later ausgabe calls
 * empty the table instead of filling it.
 */
package com.telreno.control_smart.wartung;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.log.LogAdapter;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

import java.util.ArrayList;

public class FehlerspeicherFragment extends Fragment {

    View view;

    Button  btnLoeschen,
            btnTeilen;

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    LogAdapter mAdapter;
    /**
     * Rows built by ausgabe and joined by the Share button; ausgabe clears this list only in its
     * delete branch.
     */
    ArrayList<String> newArrayList = new ArrayList<String>();

    /**
     * Set only by the delete button; once true, every later ausgabe on this instance empties the
     * table and returns without reading.
     */
    private boolean tabelleLoeschen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_table__fehlermeldungen, container, false);
        ((MainActivity) getActivity()).switchToolbar(6);

        mRecyclerView = view.findViewById(R.id.table_fehlermeldungen_recyclerView);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The reset runs before the communication switch below, so a read starts with
        // packages_count 0, an empty file buffer and loeschen false.
        FehlerspeicherManager.werteZuruecksetzen();

        mAdapter = new LogAdapter(new ArrayList<String>());
        mRecyclerView.setAdapter(mAdapter);

        //Button Teilen
        btnTeilen = view.findViewById(R.id.btnFehlerspeicherTeilen);
        ReflexClass.designButton(btnTeilen);
        // Each row gets a trailing "\n", so rows "a" and "b" are sent as "a\nb\n"; before any rows
        // exist an empty text is shared.
        btnTeilen.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");

            String text = "";
            for (String stringFehler : newArrayList){
                text += stringFehler + "\n";
            }

            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            Intent shareIntent = Intent.createChooser(sendIntent, "Teilen");
            startActivity(shareIntent);
        });

        //Button Loeschen
        btnLoeschen = view.findViewById(R.id.btnFehlerspeicherloeschen);

        // The service-function flag is checked only when the view is created, not again later.
        if (ImacsProt.servicefunktion)
            btnLoeschen.setVisibility(View.VISIBLE);
        else
            btnLoeschen.setVisibility(View.GONE);

        ReflexClass.designButton(btnLoeschen);
        // loeschen is set before the communication switch so that workWithData hands the following
        // packets to deleteData instead of the read path.
        btnLoeschen.setOnClickListener(v -> {
            if (DeviceData.DEMO_VERSION) {
                return;
            }
            FehlerspeicherManager.loeschen = true;
            ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.ERROR_MEMORY, true);
            tabelleLoeschen = true;
        });


        //Daten von Lese-Fehlerspeicher bekommen
        if(DeviceData.DEMO_VERSION){
            // No read is started in demo mode; ausgabe is called directly instead.
            ausgabe();
        }
        else{
            //Lese fehlerspeicher
            ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.ERROR_MEMORY, true);
        }

        return view;
    }

    public void ausgabe(){
        if(DeviceData.DEMO_VERSION){
            return;
        }
        //Wenn Werte gelöscht wurden, dann Adapter "leeren"
        if(tabelleLoeschen){
            mAdapter.delete();
            newArrayList.clear();
            return;
        }

        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilderText = new StringBuilder();
        boolean binsEingelesen = false;

        // arrayListAusgabe is only set once workWithData has reached "Finish". A line with no 'E'
        // leaves the number empty and is then taken as text only.
        for (String erstesElement : FehlerspeicherManager.arrayListAusgabe) {
            // Reset per line so an 'E' in one line does not push the next line's characters into
            // the number.
            binsEingelesen = false;
            for (char zeichen : erstesElement.toCharArray()) {
                // Every 'E' is dropped and everything after the first one counts as the number,
                // e.g. "12.03. 08:15 E2.1" gives text "12.03. 08:15 " and number "2.1", shown as
                // the text followed by the fehler_02_1 string.
                if (zeichen == 'E') {
                    binsEingelesen = true;
                    continue;
                }
                if (binsEingelesen)
                    stringBuilder1.append(zeichen);
                else {
                    stringBuilderText.append(zeichen);
                }
            }
            //Bestandteile in String versammeln und in den Array newArrayList übergeben!!!(Nicht falsche reihenfolge)
            String stringDate = stringBuilder1.length() == 0 ? stringBuilderText.toString()
                    : stringBuilderText.append(getErrorName(Float.parseFloat(stringBuilder1.toString()))).toString();
            newArrayList.add(stringDate);
            stringBuilderText = new StringBuilder();
            stringBuilder1 = new StringBuilder();
        }

        //Tabelle befüllen
        for (String addElement :newArrayList) {
            mAdapter.add(addElement);
        }

    }

    /**
     * Matches by exact float equality; literals such as 2.1f match because parseFloat("2.1")
     * yields the same float. Any other number gives "E" plus Float's text form, e.g. 12 gives
     * "E12.0".
     */
    private String getErrorName(float error) {
        if (error == 1) {
            return getString(R.string.fehler_01);
        } else if (error == 2.1f) {
            return getString(R.string.fehler_02_1);
        } else if (error == 2.2f) {
            return getString(R.string.fehler_02_2);
        } else if (error == 3) {
            return getString(R.string.fehler_03);
        } else if (error == 3.1f) {
            return getString(R.string.fehler_03_10);
        } else if (error == 5) {
            return getString(R.string.fehler_05_reflexomat);
        } else if (error == 6) {
            return getString(R.string.fehler_06);
        } else if (error == 7) {
            return getString(R.string.fehler_07);
        } else if (error == 8) {
            return getString(R.string.fehler_08);
        } else if (error == 9) {
            return getString(R.string.fehler_09);
        } else if (error == 10) {
            return getString(R.string.fehler_10);
        } else if (error == 11) {
            return getString(R.string.fehler_11);
        } else if (error == 14) {
            return getString(R.string.fehler_14);
        } else if (error == 15) {
            return getString(R.string.fehler_15);
        } else if (error == 19) {
            return getString(R.string.fehler_19);
        } else if (error == 20) {
            return getString(R.string.fehler_20);
        } else if (error == 21) {
            return getString(R.string.fehler_21);
        } else if (error == 24) {
            return getString(R.string.fehler_24);
        } else if (error == 40) {
            return getString(R.string.mindestbetriebsdruck_nicht_erreicht);
        } else if (error == 44) {
            return getString(R.string.fehler_44);
        } else if (error == 45) {
            return getString(R.string.fehler_45);
        } else {
            return "E" + error;
        }
    }
}
