/*
 * Shows a full-screen, title-less wizard screen built around a MySlideView2 pager, and in onCreate
 * attaches a click listener and a scroll listener to it. Both listener objects are built with this
 * activity and reach its private state only through the static accessors. Those accessors hand out
 * the pager and the scroll listener, and read or write the last and next page indices. Each setter
 * returns the value it stored, and both indices stay at -1 until a listener sets them.
 */
package net.renrira.launcher.wizard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.renrira.launcher.R;
import net.renrira.launcher.util.MySlideView2;

import unnamed.GettingStartClickListener;
import unnamed.ScrollListener;
import unnamed.SlideListener;

public class GettingStart extends Activity {
    private MySlideView2 pager;
    private View.OnClickListener clickListener = new GettingStartClickListener(this);
    private SlideListener scrollListener = new ScrollListener(this);
    private int lastPage = -1;
    private int nextPage = -1;

    public static int setLastPage(GettingStart start, int lastPage) {
        start.lastPage = lastPage;
        return lastPage;
    }

    public static MySlideView2 getPager(GettingStart start) {
        return start.pager;
    }

    public static int setNextPage(GettingStart start, int nextPage) {
        start.nextPage = nextPage;
        return nextPage;
    }

    public static SlideListener getScrollListener(GettingStart start) {
        return start.scrollListener;
    }

    public static int getNextPage(GettingStart start) {
        return start.nextPage;
    }

    public static int getLastPage(GettingStart start) {
        return start.lastPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wizard_gettingstart);
        pager = (MySlideView2) this.findViewById(R.id.gettingstart_pager);
        this.pager.setOnClickListener(clickListener);
        this.pager.setClickable(true);
        this.pager.setFocusable(true);
        this.pager.setLongClickable(true);
        this.pager.setEnabled(true);
        this.pager.setOnScrollListener(scrollListener);
        // Sends one scroll event at page 0 with zero offset, so the scroll listener runs its
        // page-0 handling before the user scrolls.
        this.scrollListener.onPageScrolled(pager, 0, 0);
    }
}
