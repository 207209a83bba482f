/*
 * Starts the launcher activity, checks the text it shows, and checks that MediaAccessActivity can
 * then run an artist walk on the context it was handed.
 */
package com.obnetro.rytmos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RytmosActivityTest {
    @Test
    public void startShowsHelloAndHandsOnItsContext() {
        Activity activity = Robolectric.buildActivity(RytmosActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView hello = (TextView) content.getChildAt(0);
        assertEquals("Rytmos: your music library", hello.getText().toString());

        // No songs were inserted, so the walk ends at once; the call only shows that the context
        // is in place.
        MediaAccessActivity.initArtist();
        assertEquals("", MediaAccessActivity.fetchMoveArtist());
        MediaAccessActivity.closeArtist();
    }
}
