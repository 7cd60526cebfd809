/*
 * Feeds a RecyclerView with a list of profile names and forwards each row's select and delete taps
 * to the TblBtnClickInterface set through myInterface. add and clear change the list and redraw
 * all rows through notifyDataSetChanged. A row-level click listener from the constructor is
 * attached only while a row is on screen.
 */
package com.telreno.reflex_control.profilDatabase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreno.reflex_control.R;

import java.util.ArrayList;

public class ProfilDatabaseItemAdapter extends RecyclerView.Adapter {

    private ArrayList<String> profile;
    private Context context;
    private View.OnClickListener clickListener;
    private TblBtnClickInterface tblBtnClickInterface;

    public ProfilDatabaseItemAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        profile = new ArrayList<>();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder vh) {
        super.onViewDetachedFromWindow(vh);
        // Removing the listener on detach pairs with setting it on attach, so only rows on screen
        // react to item clicks.
        vh.itemView.setOnClickListener(null);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder vh) {
        super.onViewAttachedToWindow(vh);
        vh.itemView.setOnClickListener(clickListener);
    }

    public void add(String s) {
        profile.add(s);
        change();
    }

    public void clear() {
        profile.clear();
        change();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, the layout id itself, which onCreateViewHolder inflates
        // directly.
        return R.layout.devicedataitem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(viewType, viewGroup, false);
        return new ProfilDatabaseItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProfilDatabaseItemViewHolder profilDatabaseItemViewHolder = (ProfilDatabaseItemViewHolder) viewHolder;

        String device = profile.get(position);

        // A new forwarding callback is set on each bind, so a recycled holder reports to this
        // adapter's current callback; myInterface must have been called before a row button is
        // tapped.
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

        profilDatabaseItemViewHolder.bind(device);
    }

    @Override
    public int getItemCount() {
        return profile.size();
    }

    public void change() {
        // Redraws every row rather than only the changed position.
        notifyDataSetChanged();
    }

    public void myInterface(TblBtnClickInterface tblBtnClickInterface) {
        this.tblBtnClickInterface = tblBtnClickInterface;
    }

    public interface TblBtnClickInterface {
        void deleteItem(String profil);

        void setItem(String profil);
    }
}
