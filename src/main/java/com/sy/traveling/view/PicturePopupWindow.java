/*
 * Full-width popup, 15% of the screen height, offering share and save choices for a picture; both
 * choices go to one OnChoiceClickListener. The constructor inflates the layout, sets this as the
 * click handler of both text views and sizes the window. setOnChoiceClickListener has to be called
 * before either choice is tapped.
 */
package com.sy.traveling.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sy.traveling.R;

public class PicturePopupWindow extends PopupWindow implements View.OnClickListener{
	
		private Activity activity;
		
		private TextView share,save;
		
		//布局容器
		public LinearLayout showLayout;
			
		//监听器
		private OnChoiceClickListener shareListener;
		private OnChoiceClickListener saveListener;
		
		public PicturePopupWindow(Activity activity){
			this.activity = activity;
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.picture_popu_show, null);
			setContentView(view);
			//分享
			share = (TextView) view.findViewById(R.id.popu_share_image);
			//保存
			save = (TextView) view.findViewById(R.id.popu_save_image);
			//显示的布局
			showLayout = (LinearLayout) view.findViewById(R.id.layout_show_picture);
			//设置监听器
			share.setOnClickListener(this);
			save.setOnClickListener(this);
			popuUI();
			
		}
		
		//界面监听事件
		public interface OnChoiceClickListener{
			void onShareClick(View view);
			void onSaveClick(View view);
		}
		
		//设置监听事件
		public void setOnChoiceClickListener(OnChoiceClickListener listerner){
			// One listener fills both slots; onClick picks onShareClick or onSaveClick by the
			// tapped view's id.
			this.saveListener = listerner;
			this.shareListener = listerner;
		}
		
		//popu的UI设置
		private void popuUI(){
			int height = activity.getWindowManager().getDefaultDisplay().getHeight();
			int width = activity.getWindowManager().getDefaultDisplay().getWidth();
			//设置popuWindow的属性
			height = (int)(height*0.15);
			// For example, on a 1920px-tall screen the popup is 288px high; the factor 1.0 keeps
			// the full screen width.
			width = (int)(width*1.0);
			setHeight(height);
			setWidth(width);
			//外部不可点击
			setFocusable(true);
			setOutsideTouchable(false);
			// The white color resource is loaded as the drawable that fills the popup's
			// background.
			setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
	        update();
		}

		//共享点击按钮
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.popu_share_image){
				shareListener.onShareClick(v);
			}else if(v.getId() == R.id.popu_save_image){
				saveListener.onSaveClick(v);
			}
			
		}

}
