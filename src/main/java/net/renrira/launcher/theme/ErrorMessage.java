/*
 * Shows and hides the error panel of the online theme screen. The constructor looks up the panel,
 * its message text and its refresh button in the owner's layout, so the owner must have set its
 * content view first. Pressing refresh asks the owner to load again, and that load hides the panel
 * only when the network is connected and a URL is set.
 */
package net.renrira.launcher.theme;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.renrira.launcher.R;

class ErrorMessage {
    private View errorView;
    private TextView errorText;

    final OnlineThemes owner;

    ErrorMessage(OnlineThemes owner) {
        this.owner = owner;
        this.errorView = owner.findViewById(R.id.theme_online_error);
        this.errorText = (TextView) owner.findViewById(R.id.theme_online_error_message);
        Button refreshButton = (Button) owner.findViewById(R.id.theme_online_error_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ErrorMessage.this.owner.loadOnlineContent();
            }
        });
    }

    final void showNoConnection() {
        errorView.setVisibility(View.VISIBLE);
        errorText.setText(R.string.theme_error_noconnection);
    }

    final void showServiceUnavailable() {
        errorView.setVisibility(View.VISIBLE);
        errorText.setText(R.string.theme_error_serviceunavailable);
    }

    final void hideError() {
        errorView.setVisibility(View.GONE);
    }
}
