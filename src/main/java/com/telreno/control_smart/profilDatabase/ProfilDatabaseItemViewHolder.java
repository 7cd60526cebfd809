/*
 * Holds one profile row: a name label and two image buttons. bind shows the name and stores it,
 * and shows the buttons only on the row whose name equals the static ProfilDatabase.profil. Button
 * taps pass the stored name to the interface set through onBtnClick, which must be set before a
 * tap. getProfil also writes this row's name into ProfilDatabase.profil.
 */
package com.telreno.control_smart.profilDatabase;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;

public class ProfilDatabaseItemViewHolder extends RecyclerView.ViewHolder {
    TextView textViewProfilname;
    ImageButton btnAuswahl, btnLoeschen;
    String strProfilname = "";

    ProfilDatabaseItemViewHolderInterface profilDatabaseItemViewHolderInterface;

    public ProfilDatabaseItemViewHolder(@NonNull View itemView) {
        super(itemView);

        textViewProfilname = itemView.findViewById(R.id.textViewProfilname);
        btnAuswahl = itemView.findViewById(R.id.btnAuswahl);

        btnAuswahl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // strProfilname is read at tap time, so a recycled holder reports the name from
                // its latest bind.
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

        //Wenn das eigene Profil ausgewählt wurde werden 2 Buttons bei dem Profil angezeigt
        //Dadurch werden nur die 2 Buttons bei dem ausgewählten Profil gezeigt
        if (TextUtils.equals(strProfilname, ProfilDatabase.profil)) {
            btnAuswahl.setVisibility(View.VISIBLE);
            btnLoeschen.setVisibility(View.VISIBLE);
        } else {
            btnAuswahl.setVisibility(View.GONE);
            btnLoeschen.setVisibility(View.GONE);
        }
    }

    public void setProfil(String name) {
        strProfilname = name;
    }

    /**
     * This getter has a side effect: it makes this row's name the selected profile, and rows bound
     * after that show their buttons against the new value.
     */
    public String getProfil() {
        ProfilDatabase.profil = strProfilname;
        return strProfilname;
    }


    public interface ProfilDatabaseItemViewHolderInterface {
        void deleteData(String profil);
        void setProfil(String strProfilname);
    }
}
