package com.sy.traveling.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.sy.traveling.R;
import com.sy.traveling.adapter.CityAdapter;
import com.sy.traveling.entity.CityInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends AppCompatActivity {
    private ListView Lv_city;
    public static final String CITY_URL = "http://api.citytrip.example/newcity/GetCityShi";
    private CityAdapter adapter;
    private ArrayList<CityInfo> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);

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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
