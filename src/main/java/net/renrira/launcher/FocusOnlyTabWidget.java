/*
 * A TabWidget in which focus moving onto a tab does not select that tab. Selection follows focus
 * only when setCurrentTabToFocusedTab is called, and focus entering the widget itself is passed on
 * to the currently selected tab.
 */
package net.renrira.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class FocusOnlyTabWidget extends TabWidget {

    public FocusOnlyTabWidget(Context context) {
        super(context);
    }

    public FocusOnlyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusOnlyTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCurrentTabToFocusedTab() {
        View tabview = null;
        int tab = -1;
        final int tabs = getTabCount();
        for (int i = 0; i < tabs; ++i) {
            tabview = getChildTabViewAt(i);
            if (tabview.hasFocus()) {
                tab = i;
                break;
            }
        }
        // If no tab has focus, tab stays at -1, and neither the current tab nor the focus state
        // changes.
        if (tab >= 0) {
            super.setCurrentTab(tab);
            super.onFocusChange(tabview, true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the widget's own focus gain is handled here, by moving focus to the first selected
        // tab found; super is not called.
        if (v == this && hasFocus && getTabCount() > 0) {
            View tabview;
            final int tabs = getTabCount();
            for (int i = 0; i < tabs; ++i) {
                tabview = getChildTabViewAt(i);
                if (tabview.isSelected()) {
                    tabview.requestFocus();
                    break;
                }
            }
        }
    }
}
