package unnamed;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class ChooseCityRefreshTask implements Runnable {
    
    private ChooseCityActivity activity;
    
    public ChooseCityRefreshTask(ChooseCityActivity chooseCityActivity) {
        this.activity = chooseCityActivity;
    }

    public final void run() {
        // 刷新城市数据，完成且对话框仍在显示时通知handler
        ChooseCityActivity.getCityLoader(activity).stopLocating();

        // Message 7 is sent only while locating has not ended and the dialog is still showing, so a
        // dismissed dialog gets no notification.
        if ((ChooseCityActivity.getCityLoader(activity).locating != true) || 
                (ChooseCityActivity.getDialog(activity) == null) || 
                (!ChooseCityActivity.getDialog(activity).isShowing())) {
            return;
        }

        ChooseCityActivity.getHandler(activity).sendEmptyMessage(7);
    }
    
}
