/*
 * Opens the smart-db database once for the process and keeps one greenDAO session, which
 * activities reach by casting getApplication() to App.
 */
package ir.quavedor.smart;

import android.app.Application;

import ir.quavedor.smart.model.DaoMaster;
import ir.quavedor.smart.model.DaoSession;

public class App extends Application {
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "smart-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
