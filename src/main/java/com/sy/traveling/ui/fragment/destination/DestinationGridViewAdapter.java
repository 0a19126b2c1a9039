/*
 * Shows a list of MagCityBean as grid cells, each with an image, a name and an operate title, and
 * opens CityDetailActivity when a cell's image is tapped. The same class serves both the top grid
 * of DestinationFragment and the three-cell grid inside each row of DestinationListViewAdapter.
 */
package com.sy.traveling.ui.fragment.destination;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.ReMagCityBean;
import com.sy.traveling.tool.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

//自定义热门目的的gridview适配器
public class DestinationGridViewAdapter extends BaseAdapter {
    private Context                                    context;
    private List<ReMagCityBean.ReCityListBean.MagCityBean> mList = new ArrayList<>();

    public DestinationGridViewAdapter(List<ReMagCityBean.ReCityListBean.MagCityBean> mList, Context context) {
        this.context = context;
        // Keeps the caller's list by reference instead of copying it.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated only when no recycled view is passed in; the ViewHolder stored in the
        // tag spares the findViewById lookups on reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_destination_gridview_item, null);
            //初始化控件
            viewHolder.image = (ImageView) view.findViewById(R.id.GridView_image);
            viewHolder.title = (TextView) view.findViewById(R.id.GridView_title);
            viewHolder.text = (TextView) view.findViewById(R.id.GridView_text);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置控件内容
        ReMagCityBean.ReCityListBean.MagCityBean picture = mList.get(i);
        viewHolder.title.setText(picture.getName());
        viewHolder.text.setText(picture.getOperateTitle());
        PicassoUtil.loadImgWithDefault(context, viewHolder.image, picture.getUrl(), R.mipmap.ic_nonet);
        // The position is stored on the image so that the listener reads the item for the cell's
        // current position, even after the view is recycled for another position.
        viewHolder.image.setTag(i);  //添加标签
        viewHolder.image.setOnClickListener(new View.OnClickListener() {  //gridview图片点击跳转到对应目的地的景点页面
            @Override
            public void onClick(View view) {
                // The extras "name", "city" and "big_Img" are the keys the detail screen
                // receives.
                Intent intent = new Intent(context, CityDetailActivity.class);
                intent.putExtra("name", mList.get((int) view.getTag()).getName());
                intent.putExtra("city", mList.get((int) view.getTag()).getId());
                intent.putExtra("big_Img", mList.get((int) view.getTag()).getBigUrl());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        public LinearLayout gridViewLayout;
        public ImageView    image;
        public TextView     title;
        public TextView     text;
    }
}
