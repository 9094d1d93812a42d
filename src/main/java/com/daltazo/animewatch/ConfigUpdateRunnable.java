/*
 * Applies a parsed ServerMessage to the home screen's status bar on the UI thread, choosing the
 * icon by action. Actions 1 and 4 show a warning icon, 2 and 3 show an update icon, and 0 hides
 * the bar. Any other value leaves the bar untouched. For a shown message, the message itself is
 * stored as the status text's tag.
 */
package com.daltazo.animewatch;

import com.daltazo.animewatch.model.ServerMessage;

class ConfigUpdateRunnable implements Runnable {
    final ConfigCheckThread parent;
    private final ServerMessage config;

    ConfigUpdateRunnable(ConfigCheckThread parent, ServerMessage config) {
        this.parent = parent;
        this.config = config;
    }

    @Override
    public void run() {
        if (config != null) {
            switch (config.action) {
                case 0:
                    parent.activity.hideView(parent.activity.statusBar, false);
                    break;
                case 1:
                    //message
                case 4:
                    //link
                    parent.activity.statusIcon.setImageResource(R.drawable.warning);
                    parent.activity.statusText.setText(config.message);
                    // InfoViewClickListener reads this tag to open the matching dialog when the
                    // status text is tapped.
                    parent.activity.statusText.setTag(config);
                    parent.activity.showView(parent.activity.statusBar, false);
                    break;
                case 2:
                    //upgrade
                case 3:
                    //upgrade
                    parent.activity.statusIcon.setImageResource(R.drawable.update);
                    parent.activity.statusText.setText(config.message);
                    parent.activity.statusText.setTag(config);
                    parent.activity.showView(parent.activity.statusBar, false);
                    break;
            }
        } else {
            parent.activity.hideView(parent.activity.statusBar, false);
        }
    }
}
