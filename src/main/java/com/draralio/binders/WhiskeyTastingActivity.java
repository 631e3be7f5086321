/*
 * Shows a long greeting toast when created and sets no content view, so nothing else is displayed.
 */
package com.draralio.binders;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class WhiskeyTastingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Sláinte! Enjoy your virtual whiskey.", 
                      Toast.LENGTH_LONG).show();
    }
}
