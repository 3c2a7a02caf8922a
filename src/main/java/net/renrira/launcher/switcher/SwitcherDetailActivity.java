/*
 * Hosts the detail screen where a switcher widget's buttons are reordered by dragging. The widget
 * id and the initial type sequence arrive as intent extras. The current sequence goes back as the
 * activity result on Back and is written to preferences on every pause, and resolvers are
 * registered while resumed and unregistered when paused.
 */
package net.renrira.launcher.switcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

import net.renrira.launcher.DragLayer;
import net.renrira.launcher.R;
import net.renrira.launcher.widget.WidgetView;

import unnamed.DragController;

/**
 * switch list activity
 *
 * @see SwitcherDetailView
 *
 */
public class SwitcherDetailActivity extends Activity {

    private SwitcherDetailView detailView;
    private DragLayer dragLayer;
    private DragController dragController;
    private long widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Bundle extras = getIntent().getExtras();
	ArrayList<Integer> switcherListIds = null;
	if (extras != null) {
	    switcherListIds = extras.getIntegerArrayList("switcher_seq");
	    widgetId = extras.getLong("switcher_widget_id");
	}

	// One DragController links the drag layer and the detail view, so both receive it before bind.
	this.dragController = new DragController(this);

	setContentView(R.layout.switcher_detail_activity);
	this.detailView = (SwitcherDetailView) findViewById(R.id.switcher_dialog_layer);
	this.dragLayer = (DragLayer) findViewById(R.id.switcher_drag_layer);
	dragController.setDragLayer(dragLayer);
	dragLayer.setDragController(dragController);
	detailView.bind(switcherListIds, dragController);

    }

    @Override
    public boolean onKeyUp (int keyCode,
	    KeyEvent event){
	if(keyCode == KeyEvent.KEYCODE_BACK){
	    ArrayList switcherListIds = detailView.getSequence();
	    Intent data = WidgetView.createResultIntent(widgetId);
	    data.putIntegerArrayListExtra("switcher_seq",
		switcherListIds);
	    // -1 is Activity.RESULT_OK; super.onKeyUp then handles Back, which finishes the activity
	    // with this result.
	    this.setResult(-1, data);
	}
	return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
	super.onResume();

	// refresh the switcher states and start monitoring them
	detailView.refresh();
	detailView.resumeSwitchers();
    }

    @Override
    protected void onPause() {
	super.onPause();
	// This is the same comma-joined preference the widget reads when it reloads.
	SwitcherWidgetView.saveSwitcherIds(this, detailView.getSequence(),
		widgetId);
	detailView.pauseSwitchers();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }
}
