/*
 * Shows each string of a list as one TextView row in a RecyclerView. The adapter keeps the
 * caller's list itself, so add appends to that same list and getItemCount follows it.
 */
package com.telreno.reflex_control.log;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreno.reflex_control.R;

import java.util.ArrayList;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.MyViewHolder> {
    private ArrayList<String> mDataset;

    public LogAdapter(ArrayList<String> dataset) {

        mDataset = dataset;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public MyViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }

    @Override
    public LogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the root view of log_eintrag to be a TextView. attachToRoot is false
        // because RecyclerView attaches each row itself.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.log_eintrag, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(LogAdapter.MyViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void add(String values) {
        mDataset.add(values);
        // Redraws every row, not just the newly appended last one.
        notifyDataSetChanged();
    }
}
