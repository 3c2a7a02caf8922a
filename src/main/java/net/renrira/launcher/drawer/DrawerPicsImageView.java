package net.renrira.launcher.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import net.renrira.launcher.util.MySlideView2;

/**
 * Pages through zoomable pictures and decides, for each drag, whether the current ScaleImageView
 * pans or the page turns. Every touch goes to the current picture first. A single-finger move
 * reaches the pager only when the picture is at the edge for that direction, and gestures with two
 * or more fingers never reach it.
 */
public class DrawerPicsImageView extends MySlideView2 {
	
	private float lastTouchX = 0;

	public DrawerPicsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	@Override
	public final void onPageSelected(int pos) {
		super.onPageSelected(pos);
		// Resets the zoom on both neighbouring pages so that swiping back shows them unzoomed.
		int prevIndex = this.currentScreen - 1;
		if (prevIndex >= 0) {
			getPageView(prevIndex).restoreMatrix();
		}
		int nextIndex = this.currentScreen + 1;
		if (nextIndex <= getChildCount() - 1) {
			getPageView(nextIndex).restoreMatrix();
		}		
	}

    public final ScaleImageView getPageView(int pos)
    {
	    View child = getChildAt(pos);
	    return (child instanceof RelativeLayout) ? (ScaleImageView)((RelativeLayout)child).getChildAt(0) : null;
    }	
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		ScaleImageView imageView = getPageView(currentScreen);
		if (imageView != null) {
				imageView.handleTouch(motionEvent);					
		}
		if (motionEvent.getPointerCount() < 2) {
			int i = motionEvent.getAction();
			if ((i & 0xFF) == MotionEvent.ACTION_MOVE) {
				// Takes the pointer index from the action bits. A lastTouchX of 0 means there is
				// no earlier move, so the first move counts as leftward.
				i = (i & 0xFF00) >> 8;								
				float distX = lastTouchX != 0 ? (motionEvent.getX(i) - lastTouchX) : -motionEvent.getX(i);				
				if (distX > 0) {					
					if (imageView != null && imageView.isAtRightEdge())
						super.onTouchEvent(motionEvent);										
				} else {					
					if (imageView != null && imageView.isAtLeftEdge())					
						super.onTouchEvent(motionEvent);						
				}		
				lastTouchX = motionEvent.getX(i);				
			} else {
				super.onTouchEvent(motionEvent);				
				// Any event other than a move passes through to the pager and resets lastTouchX.
				lastTouchX = 0;				
			}							
		}
		return true;
	}	
}
