/*
 * Activity that only shows the fbbb layout, with no other setup.
 */
package com.milevik.num.slidingmenu;

import android.app.Activity;
import android.os.Bundle;

import com.milevik.num.R;

public class Demo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fbbb);
    }
}
