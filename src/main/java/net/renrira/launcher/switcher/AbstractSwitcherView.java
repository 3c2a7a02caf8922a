/*
 * Base for a switcher button: a LinearLayout that inflates the subclass's layout, finds its icon
 * and draws it from an attached SwitcherBase resolver. The resolver supplies the click listener,
 * the icon for each state and the register and unregister calls. The lifecycle methods map onto
 * those calls: resume, show and hide unregister the resolver, while pause and stop register it.
 */
package net.renrira.launcher.switcher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.renrira.launcher.R;

import unnamed.SwitcherBase;

public abstract class AbstractSwitcherView extends LinearLayout implements
		View.OnLongClickListener {
    protected SwitcherBase resolver;
    protected ImageView icon;

    public AbstractSwitcherView(Context context) {
        this(context, null);
    }

    private AbstractSwitcherView(Context context, SwitcherBase resolver) {
        super(context);
        // getLayoutId is called here, before subclass fields are initialized, so overrides must
        // return a constant.
        inflate(context, getLayoutId(), this);
        this.setGravity(Gravity.CENTER);

        this.icon = (ImageView) findViewById(R.id.switcher_button);
    }

    /**
     * set resolver to this switch ui
     *
     * @param resolve
     */
    public void setResolver(SwitcherBase resolve) {
        this.resolver = resolve;
        // Child 0 is the first inflated view; the resolver takes its clicks, and its long presses
        // go to onLongClick.
        if (getChildAt(0) != null) {
            getChildAt(0).setOnClickListener(resolver);
            getChildAt(0).setOnLongClickListener(this);
        }
    }

    /**
     * get the change resolver instance
     *
     * @return
     */
    public final SwitcherBase getResolver() {
        return resolver;
    }

    /**
     * update state icon
     */
    @Override
    public void onFinishInflate() {
        updateView();
    }

    /**
     * update state icon
     */
    public void updateView() {
        if (this.resolver != null) {
            setOnClickListener(this.resolver);
            this.icon.setImageResource(this.resolver.getIcon(mContext));
        }
    }

    /**
     * update image resource by state
     */
    public final void setImageViewResources(Context context) {
        if (this.resolver != null) {
            // State 0 shows the off icon, 1 the on icon, and 5 asks the resolver's isOn; any other
            // state leaves the icon unchanged.
            switch (resolver.getSwitchState(context)) {
                case 0:
                    icon.setImageResource(resolver.getIconForState(false));
                    break;
                case 1:
                    icon.setImageResource(resolver.getIconForState(true));
                    break;
                case 5:
                    if (resolver.isOn()) {
                        this.icon.setImageResource(resolver.getIconForState(true));
                    } else {
                        this.icon.setImageResource(resolver.getIconForState(false));
                    }
                    break;
            }
        }
    }

    /**
     * get resource layot id
     *
     * @return
     */
    public abstract int getLayoutId();

    public boolean onLongClick(View view) {
        // Forwards a long press on the child to this view's own long-click handling.
        return this.performLongClick();
    }

    /**
     * unregister the resolver
     */
    public final void resume() {
        notifyShow();
    }

    /**
     * reset the switching flag, refresh the icon and register the resolver
     */
    public final void pause() {
        this.resolver.switching = false;
        // Only states 0 and 1 change the icon here; updateView sets it again from getIcon
        // afterwards.
        int state = resolver.getSwitchState(mContext);
        if (state == 1) {
            this.icon.setImageResource(resolver.getIconForState(true));
        } else if (state == 0) {
            this.icon.setImageResource(resolver.getIconForState(false));
        }
        notifyStop();
        updateView();
    }

    /**
     * register the resolver
     */
    public final void stop() {
        notifyStop();
    }

    /**
     * unregister the resolver
     */
    public final void show() {
        notifyShow();
    }

    /**
     * unregister the resolver
     */
    public final void hide() {
        notifyShow();
    }

    /**
     * register the resolver
     */
    private void notifyStop() {
        if (resolver != null) {
            resolver.register();
        }
    }

    /**
     * unregister the resolver
     */
    private void notifyShow() {
        if (resolver != null) {
            resolver.unregister();
        }
    }

}
