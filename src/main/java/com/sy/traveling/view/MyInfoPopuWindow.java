/*
 * Popup menu with read, collect, text and source entries whose clicks all go to one
 * OnPopuPressListener. The flag given at construction decides whether the source entry appears
 * and, with it, whether the popup is three or four 47dp rows tall. The constructor inflates the
 * layout, binds the entries, then sizes and styles the window. setOnPressListener has to be called
 * before an entry is tapped.
 */
package com.sy.traveling.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sy.traveling.R;
import com.sy.traveling.api.OnPopuPressListener;
import com.sy.traveling.util.DisplayUtils;

public class MyInfoPopuWindow extends PopupWindow implements View.OnClickListener{
		
		private Activity context;
		
		public LinearLayout myLayout;
		
		public LinearLayout readLayout;
		private OnPopuPressListener readListener;
		
		public LinearLayout collectLayout;
		private OnPopuPressListener collectListener;
		
		public LinearLayout textLayout;
		private OnPopuPressListener textListener;
		
		public LinearLayout sourceLayout;
		private OnPopuPressListener sourceListener;
	
		public ListView listView;
		
		/**
		 * True hides the source entry and gives a three-row height; false shows it and gives four
		 * rows.
		 */
		private boolean flag; 
		
		
		public MyInfoPopuWindow(Activity context,boolean flag){
			this.flag = flag;
			this.context = context;
			LayoutInflater inflater = (LayoutInflater)  context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.listview_popu, null);
			setContentView(view);
			initUi(view);
			popuUI();
		}
		
		private void initUi(View view){
			myLayout = (LinearLayout) view.findViewById(R.id.layout_popu_myinfo);
			readLayout = (LinearLayout) view.findViewById(R.id.layout_popuWindow_read);		
			collectLayout = (LinearLayout) view.findViewById(R.id.layout_popuWindow_collect);
			textLayout = (LinearLayout) view.findViewById(R.id.layout_popuWindow_text);
			sourceLayout = (LinearLayout) view.findViewById(R.id.layout_popuWindow_source);
			if(!flag){
				sourceLayout.setVisibility(View.VISIBLE);
			}else {
				sourceLayout.setVisibility(View.GONE);
			}
			readLayout.setOnClickListener(this);
			collectLayout.setOnClickListener(this);
			textLayout.setOnClickListener(this);
			// The source entry is wired even when it is GONE, but it receives no taps while gone.
			sourceLayout.setOnClickListener(this);
			
		}
		
		private void popuUI(){
			int height = context.getWindowManager().getDefaultDisplay().getHeight();
			int width = context.getWindowManager().getDefaultDisplay().getWidth();
			//设置popuWindow的属性
			
			if(flag){
				// The height is one 47dp row per visible entry, times 3 or 4. For example, if
				// dip2px turns 47dp into 94px, three rows give 282px and four give 376px.
				height = DisplayUtils.dip2px(context, 47)*3;
			}else {
				height = DisplayUtils.dip2px(context, 47)*4;
			}
			setHeight(height);
			setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			//外部不可点击
			setOutsideTouchable(false);
			setFocusable(true);
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pw_bg_down));
            update();
		}
		
		/**
		 * The same listener fills all four slots, so one object handles every entry and onClick
		 * picks the method by the tapped view's id.
		 */
		public void setOnPressListener(OnPopuPressListener listener){
			this.readListener = listener;
			this.collectListener = listener;
			this.textListener = listener;
			this.sourceListener = listener;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.layout_popuWindow_read:
				readListener.onReadPress(v);
				break;
			case R.id.layout_popuWindow_collect:
				collectListener.onCollectPress(v);
				break;
			case R.id.layout_popuWindow_text:
				textListener.onTextPress(v);
				break;
			case R.id.layout_popuWindow_source:
				sourceListener.onSourcePress(v);
				break;
			}
		}
		
}
