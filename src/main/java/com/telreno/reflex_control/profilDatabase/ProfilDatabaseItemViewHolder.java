/*
 * Holds one profile row: a name label plus select and delete buttons that report the row's stored
 * profile name to a callback. The adapter sets the callback through onBtnClick and then calls
 * bind, which stores the name and shows both buttons only when it equals ProfilDatabase.profil.
 */
package com.telreno.reflex_control.profilDatabase;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telreno.reflex_control.R;

public class ProfilDatabaseItemViewHolder extends RecyclerView.ViewHolder {

    TextView textViewProfilname;
    ImageButton btnAuswahl, btnLoeschen;
    ProfilDatabaseItemViewHolderInterface profilDatabaseItemViewHolderInterface;
    /**
     * Starts empty, so a tap before bind reports an empty name.
     */
    String strProfilname = "";

    public ProfilDatabaseItemViewHolder(View itemView) {
        super(itemView);

        textViewProfilname = (TextView) itemView.findViewById(R.id.textViewProfilname);
        btnAuswahl = itemView.findViewById(R.id.btnAuswahl);
        btnAuswahl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at tap time, so it is always the one from the latest bind.
                profilDatabaseItemViewHolderInterface.setProfil(strProfilname);
            }
        });
        btnLoeschen = itemView.findViewById(R.id.btnLoeschen);
        btnLoeschen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilDatabaseItemViewHolderInterface.deleteData(strProfilname);
            }
        });
    }

    public void onBtnClick(ProfilDatabaseItemViewHolderInterface profilDatabaseItemViewHolderInterface) {
        this.profilDatabaseItemViewHolderInterface = profilDatabaseItemViewHolderInterface;
    }

    public void bind(String strProfilname) {

        textViewProfilname.setText(strProfilname);
        setProfil(strProfilname);

        // TextUtils.equals also counts two nulls as equal and one null as unequal.
        if (TextUtils.equals(strProfilname, ProfilDatabase.profil)) {
            btnAuswahl.setVisibility(View.VISIBLE);
            btnLoeschen.setVisibility(View.VISIBLE);
        } else {
            btnAuswahl.setVisibility(View.GONE);
            btnLoeschen.setVisibility(View.GONE);
        }
    }

    public void setProfil(String strProfilname) {
        this.strProfilname = strProfilname;
    }

    /**
     * Besides returning the name, this makes it the shared ProfilDatabase.profil, which bind uses
     * to decide which row shows its buttons.
     */
    public String getProfil() {
        ProfilDatabase.profil = this.strProfilname;
        return this.strProfilname;
    }

    public interface ProfilDatabaseItemViewHolderInterface {
        void deleteData(String profil);

        void setProfil(String profil);
    }

}
