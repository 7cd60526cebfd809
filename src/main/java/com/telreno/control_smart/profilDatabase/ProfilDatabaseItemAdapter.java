/*
 * Shows a list of profile names in a RecyclerView, with each row built from the devicedataitem
 * layout. Names are added or cleared through add and clear, each of which redraws the whole list.
 * Every bound row forwards its select and delete button taps to the TblBtnClickInterface set
 * through myInterface, and that listener has to be set before any button is tapped. The row click
 * listener is attached only while a view is on screen.
 */
package com.telreno.control_smart.profilDatabase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;

import java.util.ArrayList;

public class ProfilDatabaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clickListener;
    private TblBtnClickInterface tblBtnClickInterface;
    private Context context;
    private ArrayList<String> profile;

    public ProfilDatabaseItemAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        profile = new ArrayList<String>();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The listener is dropped on detach and set again in onViewAttachedToWindow, so only views
        // currently on screen hold it.
        super.onViewDetachedFromWindow(holder);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.itemView.setOnClickListener(clickListener);
    }

    public void add(String wert) {
        profile.add(wert);
        notifyDataSetChanged();
    }

    public void clear() {
        profile.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(this.context).inflate(viewType, parent, false);
        return new ProfilDatabaseItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProfilDatabaseItemViewHolder profilDatabaseItemViewHolder = (ProfilDatabaseItemViewHolder) holder;
        String strespond = profile.get(position);
        // A new forwarder is built on each bind. It reads tblBtnClickInterface only when a button
        // is tapped, so a listener set after binding is still used.
        profilDatabaseItemViewHolder.onBtnClick(new ProfilDatabaseItemViewHolder.ProfilDatabaseItemViewHolderInterface() {
            @Override
            public void deleteData(String profil) {
                tblBtnClickInterface.deleteItem(profil);
            }

            @Override
            public void setProfil(String profil) {
                tblBtnClickInterface.setItem(profil);
            }
        });
        profilDatabaseItemViewHolder.bind(strespond);
    }

    @Override
    public int getItemCount() {
        return profile.size();
    }

    public void change() {
        // Rebinding every row also updates which row shows its buttons, because bind compares each
        // name with ProfilDatabase.profil.
        notifyDataSetChanged();
    }

    public void myInterface(TblBtnClickInterface tblBtnClickInterface) {
        this.tblBtnClickInterface = tblBtnClickInterface;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout id, so all rows share one view type.
        return R.layout.devicedataitem;
    }

    public interface TblBtnClickInterface {
        void deleteItem(String profile);
        void setItem(String profil);
    }
}
