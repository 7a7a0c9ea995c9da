/*
 * Collects a user's name, sex, province, city, mobile number and app serial, checks them locally,
 * and posts them as JSON to the publisher's server to get an activation code. A Retrofit interface
 * supplies the province and city lists. Provinces load once in onCreate, and each province
 * selection fetches that province's cities, so the cities field always holds the last finished
 * city request. onClick builds the JSON and starts ActiveTask, which posts it on a background
 * thread. The task checks the returned code with ActiveUtils.activeApp and stores it with
 * ActiveUtils.write. It then maps the outcome to a result code that onPostExecute turns into a
 * toast, or into a restart at SplashActivity.
 */
package ir.quavedor.smart;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ir.quavedor.smart.model.City;
import ir.quavedor.smart.model.Province;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivationActivity extends AppCompatActivity implements View.OnClickListener {
    Spinner sex;
    Spinner city;
    Spinner province;
    EditText name;
    EditText family;
    EditText mobile;
    EditText appCode;
    JSONArray provinceList;
    JSONArray cityJsonArray;
    private RetrofitInterface retrofitInterface;
    ProgressDialog progressDialog;
    /**
     * The province spinner's positions index straight into this list, so it must be the same list
     * whose names built that spinner's adapter.
     */
    private List<Province> provinces;
    /**
     * Replaced by every city response; onClick reads it by the city spinner's selected position.
     */
    private List<City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceRTLIfSupported();
        setContentView(R.layout.activity_acivation);
        sex= (Spinner) findViewById(R.id.sex);
        city=(Spinner)findViewById(R.id.city);
        province=(Spinner)findViewById(R.id.province);
        name=(EditText)findViewById(R.id.name);
        family=(EditText)findViewById(R.id.family);
        mobile=(EditText)findViewById(R.id.phone);
        appCode=(EditText)findViewById(R.id.appCode);

        Button submit=(Button)findViewById(R.id.submit);
        // The activity itself handles submit clicks; its onClick does the validation and sending.
        submit.setOnClickListener(this);
        final Button back=(Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivationActivity.this.finish();
            }
        });
        // Not cancelable, so the user can't dismiss it while ActiveTask runs; onPostExecute is
        // what closes it.
        progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        progressDialog.setMessage("لطفا منتظر بمانید...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // The selected label itself, not its index, is sent as the sex field in onClick.
        List<String> sexes=new ArrayList<>();
        sexes.add("آقا");
        sexes.add("خانم");
        ArrayAdapter<String> sexAdapter=new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item,sexes);
        sexAdapter.setDropDownViewResource(R.layout.spinner_item);
        sex.setAdapter(sexAdapter);

        // Built on ActiveUtils.serverUrl; Gson turns the JSON replies into the Province and City
        // lists.
        retrofitInterface = new Retrofit.Builder()
                .baseUrl(ActiveUtils.serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterface.class);
        // Runs asynchronously; Retrofit on Android calls back on the main thread, so the adapter
        // can be set directly here.
        retrofitInterface.getProvinces().enqueue(new retrofit2.Callback<List<Province>>() {
            @Override
            public void onResponse(Call<List<Province>> call, Response<List<Province>> response) {
                Log.i("province list", response.toString());
                provinces = response.body();
                List<String> provinceNames = new ArrayList<String>();
                for (Province p : provinces) {
                    provinceNames.add(p.getName());
                }
                ArrayAdapter<String> provinceAdatper = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, provinceNames);
                provinceAdatper.setDropDownViewResource(R.layout.spinner_item);
                province.setAdapter(provinceAdatper);
                // The listener is attached only after provinces arrive; the spinner then reports
                // its initial selection, position 0, which loads the first province's cities.
                province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Uses id 0 when the list holds a null entry at that position.
                        int provinceId = provinces.get(position) != null ? provinces.get(position).getId().intValue() : 0;

                        // Every selection starts a new request and responses are not matched to a
                        // selection, so whichever request finishes last sets the city list.
                        retrofitInterface.getCities(provinceId).enqueue(new retrofit2.Callback<List<City>>() {
                            @Override
                            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                                cities = response.body();
                                List<String> cityNames = new ArrayList<String>();
                                for (City c : cities) {
                                    cityNames.add(c.getName());
                                }
                                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, cityNames);
                                cityAdapter.setDropDownViewResource(R.layout.spinner_item);
                                city.setAdapter(cityAdapter);
                            }

                            @Override
                            public void onFailure(Call<List<City>> call, Throwable t) {
                                // On failure cities becomes an empty list; the city spinner's
                                // adapter is not touched here.
                                cities = new ArrayList<City>();
                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            @Override
            public void onFailure(Call<List<Province>> call, Throwable t) {
                t.printStackTrace();
                // An empty list instead of null, and the province spinner gets no adapter.
                provinces = new ArrayList<Province>();
            }
        });
        ViewGroup vg =(ViewGroup)findViewById(android.R.id.content).getRootView();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKoodak.ttf");
        QuizInfo.setAppFont(vg, tf, true);
    }

    @Override
    public void onClick(View v) {
        // Every check runs even after one fails, so each invalid field shows its own error at
        // once.
        boolean isReady=true;
        String fname1=name.getText().toString();
        if(TextUtils.isEmpty(fname1)) {
            isReady=false;
            name.setError("نام خود را وارد کنید.");
        }
        String lname1=family.getText().toString();
        if(TextUtils.isEmpty(lname1)) {
            isReady=false;
            family.setError("نام خانوادگی خود را وارد کنید.");
        }
        String appcode1=appCode.getText().toString();
        if(TextUtils.isEmpty(appcode1)){
            isReady=false;
            appCode.setError("سریال اختصاصی نرم افزار را وارد کنید.");
        }
        // The serial must be exactly 11 characters and start with ActiveUtils.preCode. With prefix
        // "29", "29123456789" passes, while "2912345678" (10 characters) and "30123456789" fail.
        if ( ! TextUtils.isEmpty(appcode1) && (appcode1.length() != 11||!appcode1.substring(0,2).equals(String.valueOf(ActiveUtils.preCode)))){
            isReady=false;
            appCode.setError("سریال اختصاصی نرم افزار معتبر نیست.");
        }
        String mobile1=mobile.getText().toString();
        // Only the length is checked, so any 11-character entry passes.
        if(TextUtils.isEmpty(mobile1) || mobile1.length() != 11) {
            isReady=false;
            mobile.setError("شماره موبایل خود را وارد کنید.");
        }

        if(isReady) {
            try {
                String sex1 = (String) sex.getSelectedItem();
                // Spinner positions index the model lists; a failed lookup throws and lands in the
                // catch below, so no dialog is shown and nothing is sent.
                Province p = provinces.get(province.getSelectedItemPosition());
                City c = cities.get(city.getSelectedItemPosition());

                // user-entered values are quoted and escaped as JSON strings
                String data = String.format("{\"fname\":%s,\"lname\":%s,\"province\":{\"id\":%s},\"city\":{\"id\":%s},\"cpuSerial\":\"%s\",\"appSerial\":%s,\"mobile\":%s,\"sex\":\"%s\"}",
                        JSONObject.quote(fname1), JSONObject.quote(lname1), p.getId(), c.getId(), ActiveUtils.getDeviceId(this),
                        JSONObject.quote(appcode1), JSONObject.quote(mobile1), sex1);
                // Shown before the task starts and kept up until onPostExecute dismisses it.
                progressDialog.show();
                new ActiveTask().execute(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    public String activation(String data) throws NoSuchAlgorithmException {
        progressDialog.dismiss();
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17; older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Result codes: -1 for a connection or server error, 0 for activated and stored, 1 for a
     * rejected serial or a returned code that fails the local check, and 2 for the case the toast
     * reports as a serial already used on another device. onPostExecute receives the code on the
     * main thread.
     */
    private class ActiveTask extends AsyncTask<String,Void,Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... data) {
            String query=data[0];
            // Starts at -1, so a reply with no usable "status,value" line is reported as a
            // connection error.
            Integer result=-1;
            URL url = null;
            try {
                url = new URL(ActiveUtils.serverUrl + "/webresources/application");

                HttpURLConnection con = null;
                // Opening does not connect; asking for the output stream below does.
                con = (HttpURLConnection) url.openConnection();

                con.setDoOutput(true);

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json;charset=utf-8");

                // The body is encoded as UTF-8 to match the charset declared in Content-Type,
                // since names may hold non-ASCII characters.
                BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(con.getOutputStream(), "UTF-8" ) );
                writer.write(query);
                writer.flush();
                writer.close();

                int responseCode=con.getResponseCode();
                // A non-200 status only sets -1 and reading goes on; for 4xx and 5xx statuses
                // getInputStream throws IOException, which also ends in -1.
                if(responseCode!=HttpURLConnection.HTTP_OK){
                    result =-1;
                }



                // each reply line is "status,value"
                BufferedReader in=new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                // Each usable line overwrites result, so the last "status,value" line decides;
                // lines that don't split into exactly two parts are skipped.
                while ((line = in.readLine()) != null) {
                    if(line.isEmpty()) continue;
                    String[] ss=line.split(",");
                    if(ss.length==2){
                        // Status "1" means the value is an activation code. Before it is saved, it
                        // is checked against this device's id and the entered serial, so a code
                        // that does not match the first 16 hex digits of the hash gives 1.
                        if(ss[0].equals("1")){
                            boolean res=ActiveUtils.activeApp(ActiveUtils.getDeviceId(ActivationActivity.this),
                                    appCode.getText().toString(),ss[1],ActivationActivity.this);
                            if(res){
                                ActiveUtils.write(appCode.getText().toString(),ss[1],ActivationActivity.this);
                                result=0;
                            }

                            else
                                result=1;
                        }else{
                            // For any other status, a value of "0" maps to 2 and anything else to
                            // 1.
                            if(ss[1].equals("0"))
                                result=2;
                            else
                                result=1;
                        }
                    }
                }
                // Skipped when an exception is thrown above.
                con.disconnect();
            } catch (MalformedURLException e) {
                result=-1;
            } catch (IOException e) {
                result=-1;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            ActivationActivity.this.progressDialog.dismiss();

            // On success the task restarts at SplashActivity with the back-stack clearing flags,
            // so the launch flow begins again with the activation now stored.
            if(result==0){
                Toast.makeText(ActivationActivity.this,"به خانواده بزرگ انتشارات نمونه خوش آمدید.",Toast.LENGTH_LONG).show();
                Intent i = new Intent(ActivationActivity.this,SplashActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }else if(result==2){
                Toast.makeText(ActivationActivity.this,"در کامپیوتری دیگر از این سریال استفاده شده است.",Toast.LENGTH_LONG).show();
            }else if (result ==1)
                Toast.makeText(ActivationActivity.this,"سریال اختصاصی نرم افزار وارد شده معتبر نیست.",Toast.LENGTH_LONG).show();
            else
                Toast.makeText(ActivationActivity.this,"خطا در ارتباط با سرور!",Toast.LENGTH_LONG).show();
            // Called after the result has been shown; the dialog is dismissed first for every
            // outcome.
            super.onPostExecute(result);
        }
    }
}
