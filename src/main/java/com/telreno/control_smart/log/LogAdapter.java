package com.telreno.control_smart.log;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;

import java.util.ArrayList;

/**
 * Shows each string of the list as one TextView row.
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.MyViewHolder> {
    private ArrayList<String> mDataset;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder.
    // Each data item is just a string in this case.
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public MyViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }
    public LogAdapter(ArrayList<String> myDataset) {
        // Keeps the passed list itself, so later changes to it by the caller appear after a
        // notify.
        mDataset = myDataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself. The cast requires
        // the layout root to be a TextView.
        TextView v = (TextView) inflater
                .inflate(R.layout.log_eintrag, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void add(String currentword)
    {
        mDataset.add(currentword);
        // Redraws every row, not just the added one.
        notifyDataSetChanged();
    }

    public void delete()
    {
        // Replaces the list instead of clearing it, so the list given to the constructor keeps its
        // entries.
        mDataset= new ArrayList<String>();
        notifyDataSetChanged();
    }
}
