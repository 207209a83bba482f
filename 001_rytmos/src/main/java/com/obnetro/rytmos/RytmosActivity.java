/*
 * Launcher activity that shows the start layout and then passes itself to MediaAccessActivity as
 * the context its static library walks use.
 */
package com.obnetro.rytmos;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: shows the start screen and hands its context to MediaAccessActivity. */
public class RytmosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        MediaAccessActivity.initContext(this);
    }
}
