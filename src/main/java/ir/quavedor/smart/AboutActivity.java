/*
 * Shows an about screen with the app's version name, plus the stored serial and activation code
 * from the private preferences file that ActiveUtils.write fills. In demo mode (QuizInfo.isDemo) a
 * fixed demo label replaces the serial line, and the activation line keeps whatever text the
 * layout gives it. The screen is laid out right to left with a bundled font, and both the back
 * button and the toolbar's up arrow close it.
 */
package ir.quavedor.smart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutActivity extends AppCompatActivity {
    /**
     * Must name the same preferences file that ActiveUtils writes, or the serial and activation
     * code read below come back empty.
     */
    private static final String PRIVATE_PREF = "CHANGE_TO_SOME_FILE_NAME";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the decor view is already right to left when the content
        // is attached.
        forceRTLIfSupported();
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView name=(TextView)findViewById(R.id.appname);

        TextView version=(TextView)findViewById(R.id.version);
        TextView appCode=(TextView)findViewById(R.id.appCode);
        TextView appActive=(TextView)findViewById(R.id.appActive);
        SharedPreferences mySharedPreferences=getSharedPreferences(PRIVATE_PREF,MODE_PRIVATE);
        // The empty default means a device that was never activated shows only the serial label's
        // prefix with nothing after it.
        String appcode = mySharedPreferences.getString("appcode","");
        if(QuizInfo.isDemo){
            appCode.setText("نسخه آزمایشی");
        }else{
            appCode.setText("سریال نرم افزار: "+appcode);
        }
        String activecode = mySharedPreferences.getString("activecode","");
        if( ! QuizInfo.isDemo)
            appActive.setText("کد فعال سازی نرم افزار: "+activecode);

        String appVersion="";
        try {
            // If the package lookup fails, appVersion stays empty and the label shows only its
            // prefix.
            appVersion=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText("نسخه "+appVersion);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("درباره نرم افزار");
        // Takes the window's root view rather than the content frame, so the whole hierarchy,
        // toolbar included, is handed to QuizInfo.setAppFont.
        ViewGroup vg =(ViewGroup)findViewById(android.R.id.content).getRootView();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKoodak.ttf");
        QuizInfo.setAppFont(vg, tf, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; after finishing, the event is
        // still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }





    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17, hence the check; older devices keep the
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
