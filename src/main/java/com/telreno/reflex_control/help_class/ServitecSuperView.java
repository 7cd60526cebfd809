/*
 * Base activity whose toolbarToStart fills the toolbar_close toolbar with close_menue, passes it
 * to ReflexClass.createReflexToolbar and handles its info item.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class ServitecSuperView extends Activity {

    protected void toolbarToStart(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_close);
        toolbar.inflateMenu(R.menu.close_menue);
        ReflexClass.createReflexToolbar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.info) {
                    Intent intent = new Intent(ServitecSuperView.this, ParameterShowActivity.class);
                    // Together these flags start ParameterShowActivity as the root of a new task
                    // and clear the existing task, so back does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                }
                // Other items are left unhandled.
                return false;
            }
        });
    }
}
