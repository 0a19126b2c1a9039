/*
 * Fetches the city list from the server once when the screen opens and adds each entry to the list
 * view's adapter.
 */
package com.sy.traveling.ui.fragment.home;

import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.CityInfo;
import com.sy.traveling.ui.common.BaseActivity;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity {
    private ListView Lv_city;
    /**
     * The response is a JSON object whose "citylist" array holds one object per city.
     */
    public static final String CITY_URL = "http://api.citytrip.example/newcity/GetCityShi";
    private CityAdapter adapter;
    private ArrayList<CityInfo> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        setActionBar("", "选择城市");

        initView();

    }

    private void initView() {
        Lv_city = (ListView) findViewById(R.id.Lv_city);
        adapter = new CityAdapter(this);
        Lv_city.setAdapter(adapter);
        asyncGetCity();

    }

    private void asyncGetCity() {
        cityList.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        // The adapter is already attached to the list view, so cities appear as they are added.
        client.get(CITY_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONArray jsonArray = response.getJSONArray("citylist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jso = jsonArray.getJSONObject(i);
                        final int id = jso.getInt("id");
                        String code = jso.getString("code");
                        String pcode = jso.getString("pcode");
                        String logogram = jso.getString("logogram");
                        String name = jso.getString("name");
                        String Spell = jso.getString("Spell");
                        String SpellSX = jso.getString("SpellSX");
                        // Each city is added through its own UI-thread runnable, and the adapter
                        // is refreshed once per city. A JSON error stops the loop, but cities
                        // already posted still appear.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Values go to the constructor in the order the keys are read: id,
                                // code, pcode, logogram, name, Spell, SpellSX.
                                CityInfo city= new CityInfo(id, code, pcode, logogram, name, Spell, SpellSX);

                                adapter.add(city);
                                adapter.notifyDataSetChanged();

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


}
