package com.telreno.reflex_control.graph;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.telreno.reflex_control.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GraphActivity extends AppCompatActivity {

    /** Diese Klasse ermöglicht das Nutzen eines Graphen ***/


    private LineChart mChart;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        // find the line chart
        mChart = (LineChart) findViewById(R.id.chart);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable pinch zoom
        mChart.setPinchZoom(true);

        //render data
        renderData();
    }

    /** Diese Routine rendert Beispieldaten ***/
    public void renderData()
    {
        // create a limit line
        LimitLine limitLine10 = new LimitLine(10f, "Index 10");
        limitLine10.setLineWidth(4f);

        limitLine10.enableDashedLine(10f, 10f, 0f);
        limitLine10.setTextSize(10f);
        XAxis xAxis = mChart.getXAxis();

        // add custom x labels on top
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setDrawLimitLinesBehindData(true);

        //x-index formatter
        ValueFormatter xAxisValueFormatter = new ValueFormatter() {

            // date formatting
            private final SimpleDateFormat mFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);

            // x is read as seconds since the epoch. For example, value 86400 gives 86,400,000 ms, shown
            // as day and month in the default time zone.
            @Override
            public String getFormattedValue(float value) {
                long millis = TimeUnit.SECONDS.toMillis((long) value);
                return mFormat.format(new Date(millis));
            }
        };


        xAxis.setValueFormatter(xAxisValueFormatter);


        // get the left y-axis

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(limitLine10);

        // The y range is fixed at 0 to 800. The sample values up to 666 fit; higher values lie
        // outside the range.
        leftAxis.setAxisMaximum(800f);
        leftAxis.setAxisMinimum(0f);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        // limit lines are drawn on top of data
        leftAxis.setDrawLimitLinesBehindData(false);

        // Only the left axis shows y values.
        mChart.getAxisRight().setEnabled(false);

        ArrayList<Entry> values = new ArrayList<>();

        // Near 1.5e9 a float resolves x only in steps of 128, so x values closer than that fall
        // together. LineDataSet expects its entries in ascending x order.
        values.add(new Entry(1.5760218E09F, 50f));
        values.add(new Entry(1.5760219E09F, 100f));
        values.add(new Entry(1.576022E09F, 80f));
        values.add(new Entry(1.5760221E09F, 333f));
        values.add(new Entry(1.5760221E09F, 444f));
        values.add(new Entry(1.5760223E09F, 555f));
        values.add(new Entry(1.5760224E09F, 666f));

        //render final
        this.setData(values);
    }


    /** Diese Routine setzt die Daten ***/
    public void setData(ArrayList<Entry> values) {

        LineDataSet set1;

        // A chart that already holds data keeps its first set and that set's styling; only the
        // values are replaced. notifyDataChanged recomputes the data bounds, and
        // notifyDataSetChanged makes the chart take them over.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet)mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "Servitec Beispiel Daten");

            set1.setDrawIcons(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // dashed highlight line
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            //line color
            set1.setColor(Color.DKGRAY);

            //circle color
            set1.setCircleColor(Color.DKGRAY);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // text size of values
            set1.setValueTextSize(9f);

            // fill the area below the line
            set1.setDrawFilled(true);

            // legend form
            set1.setFormLineWidth(1f);
            // Legend line intervals are 10 drawn and 5 gap, with phase 0.
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
        }
    }
}
