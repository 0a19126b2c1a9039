/*
 * Binds CommentInfo items to comment rows, showing the user name, the comment text and an avatar.
 * A fresh row gets its views cached in a holder stored in the tag, and recycled rows reuse that
 * holder. When an item carries no bitmap, the default user icon is shown instead.
 */
package com.sy.traveling.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.CommentInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

public class CommentAdapter extends MyBaseAdapter<CommentInfo> {

    private int count = 0;

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reset to 0 at the start of each row bind.
        count = 0;
        CommentInfo info = myList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_comment_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.image_comment_user_Icon);
            holder.likeIcon = (ImageButton) convertView.findViewById(R.id.image_comment_like);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userName.setText(info.getUserName());
        holder.content.setText(info.getContent());

        // Setting the default icon matters on recycled rows: without it, a comment with no bitmap
        // would show the avatar of whichever comment used the row before.
        if (info.getUserBitmap() == null) {
            holder.userIcon.setImageResource(R.mipmap.user_icon);
        } else {
            holder.userIcon.setImageBitmap(info.getUserBitmap());
        }
        return convertView;
    }

    /**
     * Views of one comment row, found once when the row is inflated.
     */
    private class ViewHolder {
        private TextView content;
        private TextView tv_count;
        private ImageView userIcon;
        private ImageButton likeIcon;
        private TextView userName;
    }
}
