/*
 * Lists the user's collected articles in a SwipeListView, each row showing title, source, update
 * time and an optional image. One click listener per inflated view serves whichever row the view
 * currently shows, because it reads the row position from the delete button's tag, which getView
 * refreshes on every bind. A click closes and dismisses the swiped row and starts a background
 * request to delete the collection by article id. It then removes the entry from myList at once
 * without waiting for the reply. The server's answer returns to the main thread through handle,
 * which shows a toast.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;

/**
 * Collected articles; deleting removes the collection on the server.
 */
public class MyCollectArticalAdapter extends MyBaseAdapter<ArticalListShowInfo> {

	/**
	 * The list this adapter feeds; the delete handler drives its close and dismiss animations by
	 * row position.
	 */
	private SwipeListView swipeListView;
	public MyCollectArticalAdapter(Context context, SwipeListView swipeListView) {
		super(context);
		this.swipeListView = swipeListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArticalListShowInfo info = myList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_artical_show_item, null);
			holder.articalTitle = (TextView) convertView
					.findViewById(R.id.tv_my_artical_title);
			holder.articalSource = (TextView) convertView
					.findViewById(R.id.tv_my_artical_source);
			holder.articalTime = (TextView) convertView
					.findViewById(R.id.tv_my_artical_time);
			holder.articalIcon = (ImageView) convertView
					.findViewById(R.id.image_my_artical_icon);
			holder.detete = (TextView) convertView
					.findViewById(R.id.tv_artical_delete);
			// Attached only when the view is first inflated. It reads the position from the tag
			// instead of capturing it, because the view is later reused for other rows.
			holder.detete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					swipeListView.closeAnimate(index);
					swipeListView.dismiss(index);
					swipeListView.closeOpenedItems();
					// The article id is read before the removal below, since myList.remove shifts
					// later entries down.
					Integer id = new Integer (myList.get(index).getArticalId());
					delectCollectArtical(id);
					// The entry leaves the list right away, so the row disappears whatever the
					// server later answers.
					myList.remove(index);
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.articalTitle.setText(info.getTitle());
		holder.articalSource.setText(info.getSource());
		holder.articalTime.setText(info.getUpdate_time());
		// Refreshed on every bind, so the button reports the row now shown; for example, a view
		// recycled from row 7 to row 2 must report 2.
		holder.detete.setTag(position);
		// Only an image value equal to the literal text null hides the icon. Any other value is
		// loaded by Picasso, fitted to the view in RGB_565, which takes 2 bytes per pixel instead
		// of the 4 of ARGB_8888.
		if (!info.getApp_image().equals("null")) {
			holder.articalIcon.setVisibility(View.VISIBLE);
			Picasso.with(context).load(info.getApp_image())
					.config(Bitmap.Config.RGB_565).fit()
					.into(holder.articalIcon);
		} else {
			// Hiding matters for recycled views that showed an image for an earlier row.
			holder.articalIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setOnDelectChannelListener(
			DelectCollectArticalListener listener) {
	}

	public interface DelectCollectArticalListener {
		public void onDelectCollectArticalListener();
	}

	private class ViewHolder {
		TextView articalTitle, articalSource, articalTime,detete;
		ImageView articalIcon;
	}

	/**
	 * The request runs on a new thread because Android forbids network access on the main thread,
	 * and the parsed result travels to handle as a Message with what set to 2.
	 */
	private void delectCollectArtical(final int articalId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				String url = "http://api.app-backend.example/collect/DelIdCollect?id=" + articalId;
				String json = HttpManager.getUrlContent(url);
				int result = MyInfoParserJson.getCollectResult(json);
				mes.obj = result;
				mes.what = 2;
				handle.sendMessage(mes);
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
	 * the adapter must be built on the main thread for these toasts to show there.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message mes) {
			// Only what 2, sent by delectCollectArtical, is handled. Results 1 and 0 show the same
			// toast text, and any other result shows a different text.
			if (mes.what == 2) {
				int deleteResult = (Integer) mes.obj;
				if (deleteResult == 1) {
					Toast.makeText(context, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
				} else if (deleteResult == 0) {
					Toast.makeText(context, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
