// Stands in for CityPicker's com.lljjcoder.citywheel.CityPickerView (library not served): a dialog with
// three lists (province → city → district) over a small bundled list instead of the library's wheels and data.
package com.lljjcoder.citywheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public class CityPickerView {
    /** 省|市:区,区|市:区,区 */
    private static final String[] DATA = {
            "北京|北京:东城,西城,朝阳,海淀",
            "江苏|南京:玄武,鼓楼,江宁|常州:武进,天宁,钟楼|苏州:姑苏,吴中,昆山",
            "浙江|杭州:西湖,上城,余杭|宁波:海曙,鄞州",
            "广东|广州:天河,越秀,番禺|深圳:南山,福田,宝安",
            "四川|成都:锦江,武侯,青羊|乐山:市中,峨眉山",
    };

    private final CityConfig config;
    private OnCityItemClickListener listener;
    /** 选中的省、市、区下标 */
    private final int[] selected = new int[3];
    private final Column[] columns = new Column[3];

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = config.context;
        LinearLayout layout = new LinearLayout(context);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            columns[i] = new Column();
        }
        refresh();
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView listView = new ListView(context);
            listView.setAdapter(columns[i]);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[level] = position;
                    for (int j = level + 1; j < 3; j++) {
                        selected[j] = 0;
                    }
                    refresh();
                }
            });
            layout.addView(listView, new LinearLayout.LayoutParams(0, height, 1));
        }
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelected(new ProvinceBean(columns[0].items[selected[0]]),
                                new CityBean(columns[1].items[selected[1]]),
                                new DistrictBean(columns[2].items[selected[2]]));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private void refresh() {
        String[] parts = DATA[selected[0]].split("\\|");
        String[] provinces = new String[DATA.length];
        for (int i = 0; i < DATA.length; i++) {
            provinces[i] = DATA[i].substring(0, DATA[i].indexOf('|'));
        }
        String[] cities = new String[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            cities[i - 1] = parts[i].split(":")[0];
        }
        columns[0].set(provinces, selected[0]);
        columns[1].set(cities, selected[1]);
        columns[2].set(parts[selected[1] + 1].split(":")[1].split(","), selected[2]);
    }

    /** 一列：名字列表，选中的一项高亮 */
    private static class Column extends BaseAdapter {
        String[] items;
        int checked;

        void set(String[] items, int checked) {
            this.items = items;
            this.checked = checked;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setText(items[position]);
            tv.setTextColor(position == checked ? Color.BLACK : Color.GRAY);
            tv.setBackgroundColor(position == checked ? 0xFFE0E0E0 : Color.TRANSPARENT);
            return tv;
        }
    }
}
