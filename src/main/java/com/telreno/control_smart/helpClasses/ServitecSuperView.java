/*
 * Base activity that adds a close-style toolbar whose info item starts DashboardFragment in a
 * cleared task.
 */
package com.telreno.control_smart.helpClasses;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.ui.ReflexActivity;
import com.telreno.control_smart.dashboard.DashboardFragment;

public class ServitecSuperView extends ReflexActivity{

    protected void toolbarToStart(){
        // Needs a content view containing toolbar_close; otherwise findViewById returns null and
        // the next call fails.
        Toolbar toolbar = findViewById(R.id.toolbar_close);

        toolbar.inflateMenu(R.menu.close_menue);
        ReflexClass.createReflexToolbar(toolbar);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                if (item.getItemId() == R.id.info){
                    Intent intent = new Intent(ServitecSuperView.this, DashboardFragment.class);
                    // NEW_TASK with CLEAR_TASK drops all activities of the current task, so Back
                    // does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                }
                return false;
            }



        });

    }

}
