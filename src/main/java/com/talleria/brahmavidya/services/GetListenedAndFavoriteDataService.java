/*
 * Handles each intent on an IntentService worker thread by setting the
 * is_user_from_database_migration preference to true, then calling afterMigration.
 */
package com.talleria.brahmavidya.services;

import android.app.IntentService;
import android.content.Intent;

import com.library.General;

public class GetListenedAndFavoriteDataService extends IntentService {

    public GetListenedAndFavoriteDataService() {
        // This name is given to the worker thread.
        super("GetListenedAndFavoriteDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        General.getInstance().getAppComponent().providePrefUtils()
                .setBoolean("is_user_from_database_migration", true);
        afterMigration();
    }

    private void afterMigration() {
    }
}
