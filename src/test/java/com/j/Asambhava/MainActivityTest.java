package com.j.Asambhava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsInstructionsAndProceedStartsLevelOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView instruction = activity.findViewById(R.id.instruction);
        Button button = activity.findViewById(R.id.submit);
        assertTrue(instruction.getText().toString().contains("You are MS DHONI'S manager"));
        assertEquals("proceed !!", button.getText().toString());

        button.performClick();
        assertEquals("Save Dhoni | lv:1", ((TextView) activity.findViewById(R.id.game_heading)).getText().toString());
        assertEquals(3, ((ListView) activity.findViewById(R.id.reclist)).getAdapter().getCount());
    }
}
