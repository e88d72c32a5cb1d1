/*
 * Runs a match-picking game in which each round lists diff*2+3 matches with random opponents and
 * prizes. The player checks matches through CustomAdapter while a countdown runs. submit then
 * compares the collected sum with the best sum that solve finds under the no-three-in-a-row rule.
 * One button alternates between starting a round (label proceed !!) and ending it (label SUBMIT),
 * and the timer reads that label to decide whether to count down. A win raises the level diff,
 * while a loss lowers it to no less than 0 and paints solve's picks white. diff is saved to a
 * private file after each round and read back on creation.
 */
package com.j.Asambhava;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class MainActivity extends AppCompatActivity {
    TextView instruction,heading,mytimer;
ImageView reaction;
Button butt;
ListView recList;
Vector<ListTab> rec;
ArrayList<String> opTeam;
/**
 * Best possible sum for the current list; set by solve.
 */
public Integer maxAmount;
/**
 * Sum of the amounts checked this round.
 */
public Integer collectedAmount=0;
/**
 * Level counter starting at 0; shown as diff+1 and decides the row count.
 */
public Integer diff=0;
/**
 * Ticks left in the countdown; leftover ticks can carry into the next round's allotment.
 */
public Integer timeleft=1;
ArrayList<Integer> anslist=new ArrayList<Integer>();
    private AdView mAdView;
    /**
     * stoptimer halts the tick chain while the activity is paused; winner records the last round's
     * result for the timer and for react.
     */
    boolean stoptimer,winner;
    private String file = "appdata";
Runnable handlerTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recList=(ListView)findViewById(R.id.reclist);
        rec=new Vector<ListTab>();
        opTeam=new ArrayList<String>();
        heading=(TextView)findViewById(R.id.game_heading);
        butt=(Button)findViewById(R.id.submit);
        butt.setText("proceed !!");
        reaction=(ImageView)findViewById(R.id.dhoni);
        mytimer=(TextView)findViewById(R.id.timer);
        instruction=(TextView)findViewById(R.id.instruction);
        instruction.setText(" You are MS DHONI'S manager."+
                "He is UNABLE TO PLAY 3 GAMES IN A ROW,due to " +
                "fatigue factor.Help him select the Matches " +
                "he should play,in order to MAXIMIZE HIS PROFIT." +
                "\n Key points:-\n\n1.You can't select 3 games in a row.\n\n" +
                "2.You can't deselect your previous selections.\n" +
                "Hint:try applying D.P :)\n\n" +
                "Get to 100th level to be the Best Manager born ever");
        opTeam.add("England");
        opTeam.add("Australia");
        opTeam.add("New Zealand");
        opTeam.add("Sri Lanka");
        opTeam.add("Bangladesh");
       // Restores the saved level, or 0 when none can be read.
       diff=readlv();
        winner=false;
        stoptimer=false;
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Called by ListTab.updatesum each time a row is checked; nothing ever subtracts, since checks
     * can't be undone.
     */
    public void updateCollectedSum(Integer sum)
    {
        collectedAmount+=sum;
    }
void createList(){
    Integer lv=diff+1;
    heading.setText("Save Dhoni | lv:"+lv.toString());
    // The same Vector is reused for every round; the old adapter is replaced below.
    rec.clear();

        // Level d gets 2d+3 rows, for example 3 at level 0 and 7 at level 2; each amount is a
        // multiple of 100 from 10000 to 19900.
        for(int i=0;i<(diff*2+3);i++)
        {
            Random ran=new Random();
            String opposite_team=opTeam.get(ran.nextInt(5)).toString();
            Integer amount=(ran.nextInt(100)+100)*100;
            ListTab obj=new ListTab(opposite_team,amount,1,false,this);
        rec.add(obj);
        }

    ListAdapter listAdapter=new CustomAdapter(this,rec);
    recList.setAdapter(listAdapter);
    collectedAmount=0;
    // Adds one tick per row, plus 7 more at level 0, to whatever is left over from the last round.
    timeleft+=(diff*2+3);
    if(diff==0)
        timeleft+=7;
    mytimer.setText("Time Alloted:"+timeleft.toString());
    StartTimer();
    }

    /**
     * Ticks run 1200 ms apart, and the remaining count is only displayed once 3 or fewer are left.
     */
    void StartTimer()
    {
        final Handler handler = new Handler() ;

        handlerTask = new Runnable() {

            @Override
            public void run() {
                // A tick left pending by an earlier StartTimer is no longer handlerTask and
                // stops, so only one chain counts down.
                if(!stoptimer && this==handlerTask)
                {
                    // Counts down only during a round. Reaching 0 presses the button to end the
                    // round, and the next tick that was just posted is removed so the chain ends.
                    if(timeleft>0 && butt.getText()=="SUBMIT") {
                        timeleft--;
                        if(timeleft<=3)
                        mytimer.setText("Time Left:"+timeleft.toString());
                        handler.postDelayed(handlerTask, 1200);
                        if(timeleft==0)
                        {
                            butt.performClick();
                            handler.removeCallbacks(handlerTask);
                        }
                    }
                    else {
                        // Between rounds the chain stops. Time left after a win stays in timeleft
                        // as a bonus for the next createList; any other leftover is dropped.
                        if (butt.getText() == "proceed !!") {
                            handler.removeCallbacks(handlerTask);
                            if(timeleft>0 && winner)
                            {
                                mytimer.append("Bonus time:" + timeleft.toString());
                            }
                            else
                            {
                                timeleft=0;
                            }
                             }
                    }
                }
            }
        };
        // Runs the first tick at once. onResume calls this again, so a tick of the old chain may
        // still be pending; it ends itself when it fires.
        handlerTask.run();
    }
    /**
     * Takes effect at the next tick, which then neither counts down nor reposts itself.
     */
    void StopTimer()
    {
        stoptimer=true;
    }
    /**
     * Overwrites the private file with the level as decimal text; write errors are only printed.
     */
    void writelv(Integer d)
    {
        try{
        FileOutputStream fOut = openFileOutput(file,MODE_PRIVATE);
           fOut.write(d.toString().getBytes());
            fOut.close();}
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the whole file as characters and parses the result; a missing file, as on first
     * launch, or non-numeric text gives 0.
     */
    Integer readlv()
    {

        int c;
        try(FileInputStream fin = openFileInput(file)){
            String temp="";
            while( (c = fin.read()) != -1){
                temp = temp + Character.toString((char)c);
            }
            return Integer.parseInt(temp);

        }
        catch(Exception e){
            Log.d("myerror",e.getMessage());
            return 0;
        }
    }
    /**
     * Dynamic programming over the matches, where table index i stands for record i-1; needs at
     * least two records. Sets maxAmount and returns the 0-based indices of one best selection,
     * latest first.
     */
    public ArrayList solve(Vector<ListTab> record)
    {
        maxAmount=0;
        int i;
        // top[i]: best sum with match i played right after match i-1;
        // bottom[i]: best sum with match i played after a skipped match
        ArrayList<Integer> top=new ArrayList<Integer>();
        ArrayList<Integer> bottom=new ArrayList<Integer>();
        ArrayList<Integer> anslist=new ArrayList<Integer>();
        top.add(0,0);
        top.add(1,record.get(0).amount);
        top.add(2,record.get(0).amount+record.get(1).amount);
        bottom.add(0,0);
        bottom.add(1,record.get(0).amount);
        bottom.add(2,record.get(1).amount);
        int recsize=record.size();
        for(i=3;i<=recsize;i++)
        {
            int before=bottom.get(i-1);
            int amount=record.get(i-1).amount;

            // Played right after a played match, that earlier match must itself follow a skip,
            // hence bottom[i-1].
            top.add(i,amount+before);
            // After a skip, the previous played match is at i-2, or at i-3 if two were skipped, in
            // either state.
            before=Math.max(top.get(i-2),bottom.get(i-2));
            before=Math.max(before,top.get(i-3));
            before=Math.max(before,bottom.get(i-3));

            bottom.add(i,amount+before);
        }
        // The best run ends at the last match in either state, or at the one before it with the
        // last skipped. Example: amounts 3,4,5 give top 0,3,7,9 and bottom 0,3,4,8, so maxAmount =
        // max(7,9,8) = 9.
        maxAmount=Math.max(top.get(recsize-1),top.get(recsize));
        maxAmount=Math.max(maxAmount,bottom.get(recsize));
        i=recsize;
        // Starts the walk one match earlier when that ending strictly beats both endings at the
        // last match.
        if(top.get(i-1)>top.get(i)&&top.get(i-1)>bottom.get(i))
            i--;
        // walk back through the tables collecting the chosen indices
        while(i>=1)
        {

            anslist.add(i-1);
            if(top.get(i)>bottom.get(i))// the previous match was played too
            {
                i--;
                if(i<1)
                    return anslist;

                  anslist.add(i-1);

            }

            i-=2;// skip the rested match
            if(i<1)
                break;
            // Chooses between entries i and i-1 as the previous played match: i is kept only if
            // one of its entries strictly beats both entries at i-1, otherwise the walk steps back
            // once more.
            if(!((top.get(i)>top.get(i-1)&&top.get(i)>bottom.get(i-1))
                    ||(bottom.get(i)>top.get(i-1)&&bottom.get(i)>bottom.get(i-1))))
            {
                i--;
            }
        }
        // For amounts 3,4,5 the walk adds 2, then adds 1 because top[3]=9 beats bottom[3]=8, then
        // i drops to 0, giving [2,1].
        return anslist;

    }
    /**
     * Handles both phases: under SUBMIT it scores the round, otherwise it clears the screen and
     * starts a new round.
     */
    public void submit(View v)
    {
        if(butt.getText()=="SUBMIT"){
            butt.setText("proceed !!");
            // Stays disabled until react's delayed task re-enables it 3 seconds later.
            butt.setEnabled(false);
            // Must run before the comparison below, since it sets maxAmount.
            anslist=solve(rec);
            if(maxAmount<=collectedAmount)
                {react(1);
                    winner=true;
                diff++;
                mytimer.setText("nice ! you win \n MAX:"+maxAmount.toString()+"|Collected:"+collectedAmount.toString()+"\n");
                butt.setText("proceed !!");
            }
            else
            {
                react(0);
                winner=false;
                mytimer.setText("you loose | MAX:" + maxAmount.toString() + "\nCollected:" + collectedAmount.toString());
                diff--;
                if(diff<0)
                    diff=0;
                // Paints solve's picks white and rebuilds the adapter so the rows redraw; the rows
                // keep their checks because that state lives in the ListTabs.
                for(int i=anslist.size()-1;i>=0;i--)
                    rec.get(anslist.get(i)).color=-2;
                ListAdapter listAdapter=new CustomAdapter(this,rec);
                recList.setAdapter(listAdapter);
            }
            // Saved after both outcomes, so the next launch resumes at this level.
            writelv(diff);
            // The banner is shown between rounds and hidden again when a round starts.
            mAdView.setVisibility(View.VISIBLE);
        }
        else
        {
            if(instruction.getText()!=null)
                instruction.setText("");
            butt.setText("SUBMIT");
            mAdView.setVisibility(View.GONE);
           createList();
        }
    }
    // Frees each sound's player once it has played.
    final MediaPlayer.OnCompletionListener releaser=new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    /**
     * positive 1 picks image 1 to 3 with applause, any other value picks image 4 to 6 with boo.
     * After 3000 ms the image and the timer text are cleared and the button is re-enabled; a loss
     * also shows a toast.
     */
    void react(int positive)
    {
        Random ran=new Random();
        Integer r=1;
        if(positive==1)
        { r=ran.nextInt(3)+1;
            MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.applause);
            mp.setOnCompletionListener(releaser);
        mp.start();}
        else
        { r=ran.nextInt(3)+4;
            MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.boo);
            mp.setOnCompletionListener(releaser);
            mp.start();}
        switch (r)
        {
            case 1:reaction.setImageResource(R.drawable.d1);
                break;
            case 2:reaction.setImageResource(R.drawable.d2);
                break;
            case 3:reaction.setImageResource(R.drawable.d3);
                break;
            case 4:reaction.setImageResource(R.drawable.d4);
                break;
            case 5:reaction.setImageResource(R.drawable.d5);
                break;
            case 6:reaction.setImageResource(R.drawable.d6);
                break;

        }
        final Handler handler = new Handler() ;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reaction.setImageDrawable(null);
                butt.setEnabled(true);
                mytimer.setText("");
                if(winner==false)
                Toast.makeText(MainActivity.this,"correct sequence shown in white.",Toast.LENGTH_LONG).show();

            }
        }, 3000);
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the countdown while the activity is hidden; onResume starts it again.
        StopTimer();
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The flag must be cleared before StartTimer, or the first tick of the new chain would do
        // nothing and the chain would end at once.
        stoptimer=false;
        StartTimer();
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }
}
