/*
 * Robolectric tests drive MainActivity through its own views: they press the submit button, set
 * row amounts, click row check boxes, and step the paused main looper as a clock. Each test calls
 * launch first, because every helper reads the activity field it sets. A second launch replaces
 * both fields, so later helpers act on the new activity. The countdown advances in 1200 ms ticks,
 * and the activity's results stay on screen for 3000 ms.
 */
package com.j.Asambhava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Host setting: Robolectric's MediaPlayer prepares only sources it has media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private void launch() {
        // setup() runs create, start and resume, so the views exist and the first screen is drawn
        // before any helper runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void press() {
        activity.findViewById(R.id.submit).performClick();
    }

    private void idle(long millis) {
        // Runs every task posted to the main looper that falls due within the span; nothing timed
        // runs unless a test calls this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives the level's rows these amounts. */
    private void amounts(Integer... values) {
        // Rows past the given values keep their amounts; passing more values than there are rows
        // makes get throw.
        for (int i = 0; i < values.length; i++)
            activity.rec.get(i).amount = values[i];
    }

    /** Clicks a row's box as the list shows it; returns the box. */
    private CheckBox pick(int position) {
        ListView list = activity.findViewById(R.id.reclist);
        // A null convertView makes the adapter build a fresh row from the row's current state, so
        // the click reaches that row's listeners and not a view on screen.
        CheckBox box = list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox);
        box.performClick();
        return box;
    }

    /** Starts level 1 and submits its optimum, rows 1 and 2. */
    private void winLevelOne() {
        press();
        amounts(100, 200, 400);
        // Of three rows, 200 + 400 = 600 is the best sum that is not all three, so rows 1 and 2
        // are the optimum.
        pick(1);
        pick(2);
        press();
    }

    private int reaction() {
        // The shadow reports the resource id the drawable was made from, which the tests compare
        // with the reaction images.
        return shadowOf(((ImageView) activity.findViewById(R.id.dhoni)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsInstructionsAndProceedStartsLevelOne() {
        launch();
        assertTrue(text(R.id.instruction).contains("You are MS DHONI'S manager"));
        assertEquals("proceed !!", text(R.id.submit));

        press();
        assertEquals("Save Dhoni | lv:1", text(R.id.game_heading));
        assertEquals(3, ((ListView) activity.findViewById(R.id.reclist)).getAdapter().getCount());
    }

    @Test
    public void pickAddsOnceAndLocksTheThirdInARow() {
        launch();
        press();
        amounts(100, 200, 400);

        assertTrue(pick(0).isChecked());
        assertEquals(100, (int) activity.collectedAmount);
        // A second click on a checked row leaves it checked and does not add its 100 again.
        assertTrue(pick(0).isChecked());
        assertEquals(100, (int) activity.collectedAmount);

        pick(1);
        assertEquals(300, (int) activity.collectedAmount);
        // Rows 0 and 1 are already checked, so row 2 would make three in a row and is refused.
        assertFalse(pick(2).isChecked());
        assertFalse(activity.rec.get(2).checked);
        assertEquals(300, (int) activity.collectedAmount);
    }

    @Test
    public void submitJudgesAgainstTheOptimum() {
        launch();
        winLevelOne();
        assertTrue(text(R.id.timer).startsWith("nice ! you win"));
        assertTrue(Arrays.asList(R.drawable.d1, R.drawable.d2, R.drawable.d3).contains(reaction()));
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        idle(3000);
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        assertNull(((ImageView) activity.findViewById(R.id.dhoni)).getDrawable());
        assertNull(ShadowToast.getLatestToast());

        press();
        assertEquals("Save Dhoni | lv:2", text(R.id.game_heading));
        amounts(100, 200, 400, 800, 1600);
        pick(2);
        // Row 2 alone gives 400 against the optimum 1600 + 800 + 200 + 100 = 2700.
        press();
        assertTrue(text(R.id.timer).startsWith("you loose | MAX:2700"));
        assertTrue(Arrays.asList(R.drawable.d4, R.drawable.d5, R.drawable.d6).contains(reaction()));
        for (int i = 0; i < 5; i++)
            assertEquals(i != 2, activity.rec.get(i).color == -2);
        idle(3000);
        assertEquals("correct sequence shown in white.", ShadowToast.getTextOfLatestToast());

        press();
        assertEquals("Save Dhoni | lv:1", text(R.id.game_heading));
        // This press submits with nothing picked, a loss, so the next start stays at level 1.
        press();
        idle(3000);
        press();
        assertEquals("Save Dhoni | lv:1", text(R.id.game_heading));
    }

    @Test
    public void countdownSubmitsAtZeroAndCarriesBonusTime() {
        launch();
        press();
        int left = activity.timeleft;
        // One tick takes 1200 ms: at 1199 ms nothing has changed, and 1 ms more takes one second
        // off.
        idle(1199);
        assertEquals(left, (int) activity.timeleft);
        idle(1);
        assertEquals(left - 1, (int) activity.timeleft);
        idle(1200 * (left - 1));
        assertEquals(0, (int) activity.timeleft);
        // When the count reaches zero, the answer is submitted by itself; nothing was picked, so
        // the round is lost.
        assertTrue(text(R.id.timer).startsWith("you loose"));
        idle(3000);

        winLevelOne();
        left = activity.timeleft;
        idle(1200);
        // The count stopped at the win, so the bonus equals the time that was left then.
        assertTrue(text(R.id.timer).endsWith("Bonus time:" + left));
        idle(3000);
        press();
        // The next level is given the leftover time plus 5.
        assertEquals("Time Alloted:" + (left + 5), text(R.id.timer));
    }

    @Test
    public void levelIsKeptAcrossLaunches() throws Exception {
        launch();
        winLevelOne();
        launch();
        press();
        assertEquals("Save Dhoni | lv:2", text(R.id.game_heading));
        assertEquals(5, activity.rec.size());

        // Mode 0 replaces the saved progress; content that is not a level number makes the next
        // launch start at level 1.
        try (FileOutputStream out = activity.openFileOutput("appdata", 0)) {
            out.write("level".getBytes());
        }
        launch();
        press();
        assertEquals("Save Dhoni | lv:1", text(R.id.game_heading));
    }

    @Test
    public void pausedTimerDoesNotFall() {
        launch();
        press();
        int left = activity.timeleft;
        controller.pause();
        idle(5000);
        assertEquals(left, (int) activity.timeleft);
        controller.resume();
        idle(1200);
        assertTrue(activity.timeleft < left);
    }

    @Test
    public void solveFindsTheLargestSumWithNoThreeInARow() {
        launch();
        // The optimum indices come back highest first: rows 4, 3, 1 and 0 sum to 2700, which solve
        // also stores in maxAmount.
        assertEquals(Arrays.asList(4, 3, 1, 0), activity.solve(records(100, 200, 400, 800, 1600)));
        assertEquals(2700, (int) activity.maxAmount);

        // Equal amounts: {0,1,3} and {0,2,3} are both best.
        ArrayList<?> best = activity.solve(records(500, 500, 500, 500));
        assertEquals(1500, (int) activity.maxAmount);
        assertEquals(3, best.size());
        // Both tied optima contain rows 0 and 3, so the test accepts either one.
        assertTrue(best.contains(0) && best.contains(3));
    }

    private Vector<ListTab> records(int... amounts) {
        Vector<ListTab> records = new Vector<ListTab>();
        for (int amount : amounts)
            records.add(new ListTab("England", amount, 1, false, activity));
        return records;
    }
}
