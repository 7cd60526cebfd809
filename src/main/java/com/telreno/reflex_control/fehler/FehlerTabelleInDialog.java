/*
 * Shows a dialog listing the device's error numbers with their descriptions, and tapping a row
 * passes that row's number to Device_Errors.changeActivity. The constructor builds the
 * number/description table from string resources, sizes the window to 90% of the display, wires
 * the RecyclerView to the inner adapter, shows the dialog, and then hands the table to the
 * adapter. The adapter puts the shared click listener on a row only while that row is attached to
 * the window. The listener reads the error number back from the row's view holder.
 */
package com.telreno.reflex_control.fehler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.help_class.Device_Errors;

public class FehlerTabelleInDialog extends Dialog {

    /** Diese Klasse erzeugt ein Dialog, um mit
     *  einer Tabelle dem Anwender
     *  die Fehlernummern
     *  und deren Beschreibungen mitzuteilen.
     *  **/


    private Activity activity;
    private Dialog dialog = this;
    private RecyclerView tblError;
    private RecyclerView.LayoutManager layoutManager;
    private FehlerAdapter mAdapter;
    private String[][] strErrors;

    /**
     * Each entry is a pair: index 0 holds the error number as text and index 1 holds its localized
     * description. It needs activity to be set first, because the strings are read through it.
     */
    void getTableData(){

        strErrors = new String[][]{
                {"1", activity.getString(R.string.fehler_01)},
                {"2.1", activity.getString(R.string.fehler_02_1)},
                {"2.2", activity.getString(R.string.fehler_02_2)},
                {"6", activity.getString(R.string.fehler_06)},
                {"7", activity.getString(R.string.fehler_07)},
                {"8", activity.getString(R.string.fehler_08)},
                {"10", activity.getString(R.string.fehler_10)},
                {"14", activity.getString(R.string.fehler_14)},
                {"15", activity.getString(R.string.fehler_15)},
                {"19", activity.getString(R.string.fehler_19)},
                {"20", activity.getString(R.string.fehler_20)},
                {"21", activity.getString(R.string.fehler_21)},
                {"24", activity.getString(R.string.fehler_24)}};
    }


    public FehlerTabelleInDialog(Context context, Activity activity){
        super(context);

        this.activity = activity;
        // This call must come after the activity assignment, because getTableData reads resources
        // through activity.
        getTableData();

        dialog.setContentView(R.layout.fehler_tabelle);

        // The view can only be found after setContentView above; before that call the layout is
        // not inflated.
        tblError = (RecyclerView) findViewById(R.id.tblErrors);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The int cast truncates, so a 1080x1920 display gives a dialog of 972x1728 pixels.
        int width = (int)(activity.getResources().getDisplayMetrics().widthPixels*0.90);
        int height = (int)(activity.getResources().getDisplayMetrics().heightPixels*0.90);

        dialog.getWindow().setLayout(width, height);

        tblError.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);

        tblError.setLayoutManager(layoutManager);

        mAdapter = new FehlerAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked view is the row's itemView, because the adapter sets this listener
                // on itemView, so getChildViewHolder maps it back to its FehlerViewHolder.
                FehlerViewHolder viewHolder = (FehlerViewHolder)tblError.getChildViewHolder(view);
                String strFehler = viewHolder.getFehler();

                Device_Errors errors = new Device_Errors(activity);

                errors.changeActivity(strFehler);
            }
        });

        tblError.setAdapter(mAdapter);

        dialog.show();

        // The data reaches the adapter only after show(). Until then the adapter holds an empty
        // array and shows no rows.
        mAdapter.setFehlerliste(strErrors);

    }


    class FehlerViewHolder extends RecyclerView.ViewHolder{

        private TextView textViewFehler;
        /**
         * Both are set only by bind, so getFehler returns null before the first bind.
         */
        String fehlername, fehlernummer;

        public FehlerViewHolder(@NonNull View itemView) {

            super(itemView);

            textViewFehler = (TextView) itemView.findViewById(R.id.fehlername);
        }

        public void bind(String[] fehlerListe){

            fehlername = fehlerListe[1];
            fehlernummer = fehlerListe[0];
            textViewFehler.setText(fehlername);

        }

        public String getFehler(){

            return fehlernummer;
        }
    }



    class FehlerAdapter extends RecyclerView.Adapter{

        private android.content.Context Context;
        private View.OnClickListener OnClickListener;
        private String[][] Fehler;

        public FehlerAdapter(Context context, View.OnClickListener onClickListener) {

            Context = context;
            OnClickListener = onClickListener;
            // An empty array keeps getItemCount and onBindViewHolder valid before setFehlerliste
            // is called.
            Fehler = new String[0][0];
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

            super.onViewDetachedFromWindow(holder);
            // Removing the listener when the row leaves the window means recycled rows stay
            // unclickable until they are attached again.
            holder.itemView.setOnClickListener(null);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            holder.itemView.setOnClickListener(OnClickListener);

        }

        public void setFehlerliste(String[][] fehler){

            Fehler = fehler;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(Context);

            // viewType carries the layout resource id returned by getItemViewType, so every row
            // inflates erroritem.
            View view = layoutInflater.inflate(viewType, parent, false);

            return new FehlerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

             FehlerViewHolder fehlerViewHolder = (FehlerViewHolder)holder;

             // position runs from 0 to Fehler.length - 1; for example, row 0 binds {"1",
             // description} and shows only the description.
             fehlerViewHolder.bind(Fehler[position]);
        }

        @Override
        public int getItemCount() {
            return Fehler.length;
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.erroritem;
        }
    }
}
