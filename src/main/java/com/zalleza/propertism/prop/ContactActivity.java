/*
 * Shows the contact layout and nothing more; the toolbar back button finishes the activity, which
 * returns to whichever screen started it.
 */
package com.zalleza.propertism.prop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

/**
 * A plain screen with the contact details; its back button closes it.
 */
public class ContactActivity extends AppCompatActivity {
    ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        imageButton = (ImageButton) findViewById(R.id.tb_normal_back);
        // There is no network call or stored state here; finish() is the screen's only action.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
