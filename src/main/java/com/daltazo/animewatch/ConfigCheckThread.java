/*
 * Runs off the UI thread to fetch a remote config page, parse it into a ServerMessage, and bring
 * the stored ad and dub settings in line with it. The more-apps link and ad list are written
 * straight onto the home activity's fields. The status bar change is handed to the UI thread
 * through ConfigUpdateRunnable. Nothing after the fetch runs once the activity is no longer
 * started.
 */
package com.daltazo.animewatch;

import com.daltazo.animewatch.ads.AppConfig;
import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.model.ServerMessage;
import com.daltazo.animewatch.storage.SettingsStore;

class ConfigCheckThread extends Thread {
    final HomeActivity activity;

    ConfigCheckThread(HomeActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void run() {
        HttpHelper.logError("----------- Start check info");
        // Stays empty if the fetch throws, which skips parsing below.
        String page = "";
        try {
            String url = AppConfig.getInstance().getConfigUrl();
            page = HttpHelper.fetchPage(url);
            // Set only after fetchPage returns, so a failed fetch leaves the previous check time
            // in place.
            activity.lastInfoCheck = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked after the network call, since the activity can close while the fetch blocks.
        if (!activity.started) {
            HttpHelper.logError("----------- Return in check info since closed activity");
            return;
        }

        ServerMessage config = null;
        if (!page.equals("")) {
            config = ServerMessage.parse(page);
            // A null parse result leaves settings and the status bar as they were.
            if (config != null) {
                activity.moreAppsUrl = config.more;
                activity.adList = config.ads;

                SettingsStore settings = SettingsStore.getInstance();
                boolean currentFlag = settings.isAdEnabled();
                // Stored values are trimmed before comparison, so a stored " abc " counts as equal
                // to a server value of "abc" and is not rewritten.
                String currentAdId = settings.getAdId().trim();
                boolean currentDubFlag = settings.isDubEnabled();

                HttpHelper.logError("---------- Get ad config:" + config.adEnabled + ":" + config.adId);

                // Each setting is written only when it differs from the stored value, so a config
                // that matches storage causes no writes.
                if (config.adEnabled != currentFlag) {
                    HttpHelper.logError("---------- Update ad enable:" + config.adEnabled);
                    settings.setAdEnabled(config.adEnabled);
                }

                if (!currentAdId.equals(config.adId)) {
                    HttpHelper.logError("---------- Update ad id:" + config.adId);
                    settings.setAdId(config.adId);
                }

                if (config.dubEnabled != currentDubFlag) {
                    settings.setDubEnabled(config.dubEnabled);
                }

                boolean currentForceFlag = settings.isBigAdForced();
                if (config.bigAdForced != currentForceFlag) {
                    settings.setBigAdForced(config.bigAdForced);
                }

                String currentEntryAd = settings.getEntryAd().trim();
                if (!config.adEntry.equals(currentEntryAd)) {
                    settings.setEntryAd(config.adEntry);
                }

                String currentExitAd = settings.getExitAd().trim();
                if (!config.adExit.equals(currentExitAd)) {
                    settings.setExitAd(config.adExit);
                }

                String currentBannerAd = settings.getBannerAd().trim();
                if (!config.adBanner.equals(currentBannerAd)) {
                    settings.setBannerAd(config.adBanner);
                }

                // View changes must happen on the UI thread, so they are posted rather than made
                // here.
                activity.runOnUiThread(new ConfigUpdateRunnable(this, config));

                HttpHelper.logError(config.message);
            }
        }
    }
}
