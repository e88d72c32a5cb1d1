/*
 * Holds one match row: opponent, prize, a lock flag (1 means selectable), checked state, row
 * colour (-1 until chosen) and the activity its prize is added to.
 */
package com.j.Asambhava;

public class ListTab {
String opTeam;
Integer amount;
int enabled;
boolean checked;
MainActivity ref;
int color;

    public ListTab(String opTeam, int amount,int en,boolean check,MainActivity refrence) {
        this.opTeam = opTeam;
        this.amount = amount;
        ref=refrence;
        enabled=en;
        checked=check;
        color=-1;
    }
    public  void updatesum()
    {
        ref.updateCollectedSum(amount);
    }
}
