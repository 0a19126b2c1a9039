/*
 * Adapter for the destination list: row p shows lead city p (big image, name and operate title),
 * the group title list_title[p], and a nested grid built from cities 3p to 3p+2 of glist. Rows
 * line up with the groups DestinationFragment parses only when each group has three cities after
 * its lead. Tapping the big image opens CityDetailActivity with the same extras as the grid cells.
 */
package com.sy.traveling.ui.fragment.destination;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.ReMagCityBean;
import com.sy.traveling.tool.util.PicassoUtil;
import com.sy.traveling.widget.Scroll.GrideViewScroll;

import java.util.ArrayList;
import java.util.List;

/*
自定义热门目的地的ListView适配器
 */
public class DestinationListViewAdapter extends BaseAdapter {
    List<ReMagCityBean.ReCityListBean.MagCityBean> list         = new ArrayList<ReMagCityBean.ReCityListBean.MagCityBean>();
    List<ReMagCityBean.ReCityListBean.MagCityBean> glist        = new ArrayList<ReMagCityBean.ReCityListBean.MagCityBean>();
    List<ReMagCityBean.ReCityListBean>             list_title   = new ArrayList<>();
    private   int                                        eachRow = 3;       //一行只显示3个。
    Context context;
    public DestinationListViewAdapter(List<ReMagCityBean.ReCityListBean.MagCityBean> list, Context context, List<ReMagCityBean.ReCityListBean.MagCityBean> glist, List<ReMagCityBean.ReCityListBean> list_title) {
        this.context = context;
        this.list = list;
        this.glist = glist;
        this.list_title = list_title;
    }
    @Override
    public int getCount() {
        // Row count follows list alone; list_title is read at the same position, so it needs at
        // least as many entries.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Hundle hundle;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_destination_item, null);
            //初始化UI
            hundle = new Hundle(convertView);
            hundle.imageView = (ImageView) convertView.findViewById(R.id.tv_destinate_item_city_imageView);
            hundle.tv_city_text = (TextView) convertView.findViewById(R.id.tv_destinate_item_city_text);
            hundle.tv_city_title = (TextView) convertView.findViewById(R.id.tv_destinate_item_city_title);
            hundle.tv_cityDestial = (TextView) convertView.findViewById(R.id.tv_destinate_item_city_detail);
            hundle.gridView = (GrideViewScroll) convertView.findViewById(R.id.tv_destinate_item_gridview);
            convertView.setTag(hundle);
        } else {
            hundle = (Hundle) convertView.getTag();
            // Clears the recycled image before the new one is loaded.
            hundle.imageView.setImageURI(null);
        }

        hundle.tv_city_text.setText(list.get(position).getOperateTitle());//副标题
        hundle.tv_city_title.setText(list.get(position).getName());
        hundle.tv_cityDestial.setText(list_title.get(position).getTitle());
        // Keeps the nested grid from taking focus away from the list row.
        hundle.gridView.setFocusable(false);
        // Example: position 2 shows glist entries 6, 7 and 8.
        hundle.setGridViewDate(position);//刷新每行的图片
        PicassoUtil.loadImgWithDefault(context, hundle.imageView, list.get(position).getBigUrl(), R.mipmap.ic_nonet);
        hundle.imageView.setTag(position);
        hundle.imageView.setOnClickListener(new View.OnClickListener() {  //第一个图片点击跳转，跳转到对于景点
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CityDetailActivity.class);
                intent.putExtra("name", list.get((int) view.getTag()).getName());
                intent.putExtra("city", list.get((int) view.getTag()).getId());
                intent.putExtra("big_Img", list.get((int) view.getTag()).getBigUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Hold
     */
    class Hundle {
        ImageView     imageView;
        TextView      tv_city_text;
        TextView      tv_city_title;
        TextView      tv_cityDestial;
        GrideViewScroll gridView;

        public Hundle(View convertView) {
            convertView.setTag(this);
        }
        //GridView设置新数据，包括 刷新数据
        public void setGridViewDate(int currentPosition) {
            // Only full rows are built: position p needs glist.size() > 3p+2, so position 1 needs
            // at least 6 entries; otherwise the grid keeps whatever adapter it already had.
            if ((glist != null) && (glist.size() > eachRow * currentPosition + (eachRow - 1))){
                List<ReMagCityBean.ReCityListBean.MagCityBean> mList = new ArrayList<>();
                // Copies the slice into a new list so that each row's grid adapter holds only its
                // three cities.
                for (int i = (currentPosition * eachRow); i <= ((eachRow * currentPosition) + (eachRow - 1)); i++) {
                    mList.add(glist.get(i));
                }
                if (gridView != null) {
                    DestinationGridViewAdapter adapter = new DestinationGridViewAdapter(mList, context);
                    gridView.setAdapter(adapter);
                }
            }
        }
    }
}
