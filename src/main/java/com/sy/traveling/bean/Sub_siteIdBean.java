/*
 * Wraps a list of entries, each holding its own id, a uid, a site_id, and that site's title,
 * image, add time, sort position, device id, summary and fan count. Both levels are plain holders
 * filled through setters and read through getters. Nothing is derived or checked, and the list
 * stays null until set.
 */
package com.sy.traveling.bean;

import java.util.List;

public class Sub_siteIdBean {


    private List<SubSiteIdListBean> sub_siteIdList;

    public List<SubSiteIdListBean> getSub_siteIdList() {
        return sub_siteIdList;
    }

    public void setSub_siteIdList(List<SubSiteIdListBean> sub_siteIdList) {
        this.sub_siteIdList = sub_siteIdList;
    }

    /**
     * Static, so entries can exist without a wrapper. Nothing here converts an entry to SiteInfo,
     * so code that needs one must copy the fields itself, such as site_title, site_img and
     * fans_count.
     */
    public static class SubSiteIdListBean {

        private int id;
        private int uid;
        private int site_id;
        private String site_title;
        private String site_img;
        /**
         * addtime is raw text; nothing here parses it.
         */
        private String addtime;
        /**
         * sort_id is stored as given; this class does not order the list by it.
         */
        private int sort_id;
        private int device_id;
        private String summary;
        private int fans_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSite_id() {
            return site_id;
        }

        public void setSite_id(int site_id) {
            this.site_id = site_id;
        }

        public String getSite_title() {
            return site_title;
        }

        public void setSite_title(String site_title) {
            this.site_title = site_title;
        }

        public String getSite_img() {
            return site_img;
        }

        public void setSite_img(String site_img) {
            this.site_img = site_img;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getSort_id() {
            return sort_id;
        }

        public void setSort_id(int sort_id) {
            this.sort_id = sort_id;
        }

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }
    }
}
