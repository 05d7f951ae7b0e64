package com.selravo.parathakingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.selravo.parathakingindia.Activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void startsAndShowsItsControls() {
        FirstActivity screen = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.spinner));
        for (int id : new int[]{R.id.delivery, R.id.pickup, R.id.order_now, R.id.order_later, R.id.choose_item}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }
}
