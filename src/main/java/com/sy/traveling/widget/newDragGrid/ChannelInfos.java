/*
 * Gson model of the channel response: a top-level list of channels, each with an id, title, name,
 * page size and flag. The nested class is also the element type that the channel screens serialise
 * to and from JSON, so renaming its fields also changes the format of stored data.
 */
package com.sy.traveling.widget.newDragGrid;

import java.util.List;

/**
 * 推荐频道接口（Channel/getRecommend）返回的频道列表
 */
public class ChannelInfos {

    /**
     * The field name matches the JSON key Channel_List, since Gson maps by field name. It stays
     * null when the key is absent.
     */
    private List<ChannelListBean> Channel_List;

    public List<ChannelListBean> getChannel_List() {
        return Channel_List;
    }

    /**
     * 一个频道；存为"DragItem"的json，读回时是ChannelBean
     */
    public static class ChannelListBean {

        /**
         * Field names are the JSON keys. Int fields default to 0 when a key is missing.
         */
        private int id;
        private String title;
        private String name;
        private int page_size;
        private int flag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
