/*
 * Turns each ListTab into a row showing the opponent, the prize and a checkbox, and enforces the
 * selection rules on each tap. A tap on an enabled row checks it, adds its amount to the
 * activity's running sum through ListTab.updatesum and locks it. It then locks whichever neighbour
 * would complete three checked rows in a row. All row state lives in the ListTab objects rather
 * than the views, so rebuilt rows show the same checks and colours.
 */
package com.j.Asambhava;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

class CustomAdapter extends ArrayAdapter<ListTab> {
    /**
     * Row count taken at construction; the bounds checks on position+1 and position+2 compare
     * against it.
     */
    public Integer size;

    public CustomAdapter(Context context, Vector<ListTab> rec) {
        super(context, R.layout.custom_list_tabs,rec);
        size=rec.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is not reused, so everything shown
        // must come from the ListTab.
        View customView=inflater.inflate(R.layout.custom_list_tabs,parent,false);

        final ListTab obj=getItem(position);
        TextView opteam=(TextView)customView.findViewById(R.id.opteam);
        TextView amount=(TextView)customView.findViewById(R.id.amount);
        final CheckBox checked=(CheckBox)customView.findViewById(R.id.checkBox);
        checked.setChecked(obj.checked);

        opteam.setText("India vs "+obj.opTeam.toString());
        amount.setText("Rs "+obj.amount.toString());
        checked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("check1", "onClick: coming");
                if(obj.enabled==1)
                {
                    Log.e("check1", "onClick: enabled"+position+" "+size.toString());
                    obj.checked=true;
                    obj.updatesum();
                    obj.enabled=0;
                    // Two rows back is checked, so checking this one would let the row between
                    // them make three; that row is locked. Example: rows 0 and 2 checked locks row
                    // 1.
                    if(position>1&&getItem(position-2).checked)
                    {
                        getItem(position-1).enabled=0;
                    }
                    else if(position>=1&&getItem(position-1).checked)
                    {
                        // The previous row is checked, so this tap makes a pair and the rows on
                        // both sides of the pair (position-2 and position+1) are locked, each only
                        // if it exists.
                        if((position-2)>=0)
                        getItem(position-2).enabled=0;
                        if((position+1)<size)
                        getItem(position+1).enabled=0;
                    }
                    // The same two checks, mirrored toward later rows.
                    if(position<(size-2)&&getItem(position+2).checked)
                    {
                        getItem(position+1).enabled=0;
                    }
                    else if(position<(size-1)&&getItem(position+1).checked)
                    {
                        if((position+2)<size)
                        getItem(position+2).enabled=0;
                        if((position-1)>=0)
                        getItem(position-1).enabled=0;
                    }

                }
                else
                {
                    Log.e("check1", "onClick: disabled");
                    // Locked row: the toggle the tap made is undone from the stored state, so a
                    // checked row can't be unchecked and a locked unchecked row stays empty.
                    checked.setChecked(obj.checked);
                }
            }
        });
        // Colour -1 means none chosen yet, so one random colour is picked and stored on the
        // ListTab to keep it across redraws; -2, set by MainActivity.submit after a loss, paints
        // the row white.
        if(obj.color==-1){
        Random ran=new Random();
        int r=ran.nextInt(256);
        int g=ran.nextInt(256);
        int b=ran.nextInt(256);
        obj.color= Color.rgb(r,g,b);
        customView.setBackgroundColor(obj.color);}
        else if(obj.color==-2)
        {
            customView.setBackgroundColor(Color.WHITE);
        }
        else
        {
            customView.setBackgroundColor(obj.color);
        }
        return customView;
    }
}
