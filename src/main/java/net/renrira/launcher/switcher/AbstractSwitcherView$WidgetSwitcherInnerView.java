/*
 * Concrete switcher view for the home-screen widget; it only supplies the layout that the base
 * constructor inflates.
 */
package net.renrira.launcher.switcher;

import android.content.Context;

import net.renrira.launcher.R;

public class AbstractSwitcherView$WidgetSwitcherInnerView extends AbstractSwitcherView {
public AbstractSwitcherView$WidgetSwitcherInnerView(Context context) {
    super(context);
}

@Override
public final int getLayoutId() {
    return R.layout.switcher_widget_inner_view;
}
}
