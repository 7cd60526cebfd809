/*
 * Shows a dialog covering most of the screen that lists device error numbers and reports the
 * number the user taps back to its caller. The constructor builds the row data for the current
 * device type, lays out the dialog, creates the RecyclerView with its adapter, and shows the
 * dialog before handing over the data. Each row is a two-string array holding the error code and
 * its display label. A tap maps the row view back to its holder, passes the code to
 * customOnClickListener and dismisses the dialog, so that listener must be assigned before the
 * user taps a row.
 */
package com.telreno.control_smart.deviceErrors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.DeviceWarnungAndError;

public class FehlerDebugDialog extends Dialog {
    /**
     * Used by getTableData for string lookup and for the window size, and passed to
     * DeviceWarnungAndError on each tap.
     */
    private Activity activity;
    private Dialog dialog = this;
    private RecyclerView tblError;
    private RecyclerView.LayoutManager layoutManager;

    private FehlerAdapter mAdapter;
    /**
     * Rows built by getTableData; each inner array holds the error code at index 0 and the shown
     * label at index 1.
     */
    private String[][] strErrors;

    public FehlerDebugDialog(Context context, Activity activity) {
        super(context);
        // Assigned before getTableData, which reads its strings through activity.
        this.activity = activity;
        getTableData();
        dialog.setContentView(R.layout.fehler_tabelle);
        tblError = findViewById(R.id.tblErrors);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog takes 90 % of each screen dimension; for example, a 1080 x 1920 pixel display
        // gives 972 x 1728, truncated to int.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.90);
        dialog.getWindow().setLayout(width, height);
        tblError.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        tblError.setLayoutManager(layoutManager);
        // The handler receives the tapped row view and looks up its holder to read the code, for
        // example "2.1" rather than the label.
        mAdapter = new FehlerAdapter(getContext(), view -> {
            FehlerViewHolder holder = (FehlerViewHolder) tblError.getChildViewHolder(view);

            DeviceWarnungAndError deviceWarnungAndError = new DeviceWarnungAndError(activity);

            // customOnClickListener is a public field with no default and is read only at tap
            // time, so callers assign it after construction but before any tap.
            customOnClickListener.fehler(holder.getFehler());
            dialog.dismiss();
        });
        tblError.setAdapter(mAdapter);
        // Shown while the adapter still holds zero items; setFehlerliste below then fills it and
        // notifies the list.
        dialog.show();
        mAdapter.setFehlerliste(strErrors);
    }

    /**
     * Chooses the error list by device type. REFLEXOMAT_XS gets 17 rows, including errors 3 and 5
     * (with its own text for 5), and every other type gets the same list without them, 15 rows.
     * Each label is the code, " - ", and the localized text, so code "24" becomes "24 - " followed
     * by the fehler_24 string. The order of the final array is the display order.
     */
    void getTableData() {
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            String[] error01 = new String[]{"1", "1 - " + activity.getString(R.string.fehler_01)};
            String[] error02_1 = new String[]{"2.1", "2.1 - " + activity.getString(R.string.fehler_02_1)};
            String[] error02_2 = new String[]{"2.2", "2.2 - " + activity.getString(R.string.fehler_02_2)};
            String[] error03 = new String[]{"3", "3 - " + activity.getString(R.string.fehler_03)};
            String[] error05 = new String[]{"5", "5 - " + activity.getString(R.string.fehler_05_reflexomat)};
            String[] error06 = new String[]{"6", "6 - " + activity.getString(R.string.fehler_06)};
            String[] error07 = new String[]{"7", "7 - " + activity.getString(R.string.fehler_07)};
            String[] error08 = new String[]{"8", "8 - " + activity.getString(R.string.fehler_08)};
            String[] error09 = new String[]{"9", "9 - " + activity.getString(R.string.fehler_09)};
            String[] error10 = new String[]{"10", "10 - " + activity.getString(R.string.fehler_10)};
            String[] error11 = new String[]{"11", "11 - " + activity.getString(R.string.fehler_11)};
            String[] error14 = new String[]{"14", "14 - " + activity.getString(R.string.fehler_14)};
            String[] error15 = new String[]{"15", "15 - " + activity.getString(R.string.fehler_15)};
            String[] error19 = new String[]{"19", "19 - " + activity.getString(R.string.fehler_19)};
            String[] error20 = new String[]{"20", "20 - " + activity.getString(R.string.fehler_20)};
            String[] error21 = new String[]{"21", "21 - " + activity.getString(R.string.fehler_21)};
            String[] error24 = new String[]{"24", "24 - " + activity.getString(R.string.fehler_24)};
            strErrors = new String[][]{error01, error02_1, error02_2, error03, error05, error06, error07, error08
                    , error09, error10, error11, error14, error15, error19, error20, error21, error24};
        } else {
            String[] error01 = new String[]{"1", "1 - " + activity.getString(R.string.fehler_01)};
            String[] error02_1 = new String[]{"2.1", "2.1 - " + activity.getString(R.string.fehler_02_1)};
            String[] error02_2 = new String[]{"2.2", "2.2 - " + activity.getString(R.string.fehler_02_2)};
            String[] error06 = new String[]{"6", "6 - " + activity.getString(R.string.fehler_06)};
            String[] error07 = new String[]{"7", "7 - " + activity.getString(R.string.fehler_07)};
            String[] error08 = new String[]{"8", "8 - " + activity.getString(R.string.fehler_08)};
            String[] error09 = new String[]{"9", "9 - " + activity.getString(R.string.fehler_09)};
            String[] error10 = new String[]{"10", "10 - " + activity.getString(R.string.fehler_10)};
            String[] error11 = new String[]{"11", "11 - " + activity.getString(R.string.fehler_11)};
            String[] error14 = new String[]{"14", "14 - " + activity.getString(R.string.fehler_14)};
            String[] error15 = new String[]{"15", "15 - " + activity.getString(R.string.fehler_15)};
            String[] error19 = new String[]{"19", "19 - " + activity.getString(R.string.fehler_19)};
            String[] error20 = new String[]{"20", "20 - " + activity.getString(R.string.fehler_20)};
            String[] error21 = new String[]{"21", "21 - " + activity.getString(R.string.fehler_21)};
            String[] error24 = new String[]{"24", "24 - " + activity.getString(R.string.fehler_24)};
            strErrors = new String[][]{error01, error02_1, error02_2, error06, error07, error08
                    , error09, error10, error11, error14, error15, error19, error20, error21, error24};
        }
    }

    public CustomOnClickListener customOnClickListener;

    /**
     * Implemented by the caller to receive only the code string of the chosen row, such as "2.2".
     */
    public interface CustomOnClickListener {
        public void fehler(String fehler);
    }

    /**
     * Adapter with a single row layout; the click listener is bound as rows enter and leave the
     * window rather than in onBindViewHolder.
     */
    class FehlerAdapter extends RecyclerView.Adapter {
        /**
         * Starts as an empty array, so getItemCount is 0 and no row is bound before setFehlerliste
         * runs.
         */
        private String[][] fehler = new String[0][0];
        private Context context;
        private View.OnClickListener clickListener;

        public FehlerAdapter(Context context, View.OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
        }


        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Removing the listener on detach means only attached rows respond to taps;
            // onViewAttachedToWindow sets it again when a recycled row returns.
            holder.itemView.setOnClickListener(null);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.itemView.setOnClickListener(clickListener);
        }

        /**
         * Replaces the whole array by reference and redraws every row; the argument must not be
         * null, because getItemCount reads its length.
         */
        public void setFehlerliste(String[][] geraete) {
            this.fehler = geraete;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType carries the layout resource id returned by getItemViewType, so it is
            // inflated directly.
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new FehlerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FehlerViewHolder fehlerViewHolder = (FehlerViewHolder) holder;
            // Hands the whole row array to the holder, which keeps the code for the click handler.
            fehlerViewHolder.bind(fehler[position]);
        }

        @Override
        public int getItemCount() {
            return this.fehler.length;
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one type, which doubles as the layout id used in onCreateViewHolder.
            return R.layout.erroritem;
        }
    }

    class FehlerViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewFehler;
        String fehlername;
        String fehlernummer;

        public FehlerViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewFehler = itemView.findViewById(R.id.fehlername);
        }

        /**
         * Expects a row with at least two entries; stores the code for getFehler and shows only
         * the label.
         */
        public void bind(String[] fehler) {
            fehlername = fehler[1];
            fehlernummer = fehler[0];
            textViewFehler.setText(fehlername);
        }

        /**
         * Returns the code from the last bind, not the label text.
         */
        public String getFehler() {
            return fehlernummer;
        }
    }
}
