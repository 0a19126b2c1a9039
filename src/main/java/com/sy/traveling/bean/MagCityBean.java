/*
 * Models a city-list response: an int timestamp, a numeric src, and a list of MagCityListBean
 * entries. Each entry is a flat record of one city's names, pinyin initials, links, images,
 * operation text, creation data and coordinates. Values go in through setters and come out through
 * getters; nothing is validated, derived or copied, so the object holds exactly what was assigned.
 * The nested class is static, so entries can be built without an outer MagCityBean.
 */
package com.sy.traveling.bean;

import java.util.List;

public class MagCityBean {

    private int timestamp;
    /**
     * src is an int here but a String in ReMagCityBean, so code that reads src cannot treat the
     * two classes alike.
     */
    private int src;
    /**
     * The underscore name is kept as is, and getMag_city_list/setMag_city_list give the JavaBean
     * property the same name. The list is null until set.
     */
    private List<MagCityListBean> mag_city_list;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public List<MagCityListBean> getMag_city_list() {
        return mag_city_list;
    }

    public void setMag_city_list(List<MagCityListBean> mag_city_list) {
        this.mag_city_list = mag_city_list;
    }

    /**
     * Has the same fields and types as ReMagCityBean.ReCityListBean.MagCityBean, plus
     * ReCityList_title. An entry of either kind can therefore be turned into the other by copying
     * each matching property by hand, with the title dropped in one direction.
     */
    public static class MagCityListBean {

        private int Id;
        private String Name;
        /**
         * NamePY, PathName, Path, PCode, Logogram, Status and CreateName are typed Object, so they
         * keep whatever value is assigned. Readers must check the runtime type before casting.
         */
        private Object NamePY;
        private String NameEN;
        private Object PathName;
        private Object Path;
        private String countryId;
        private String InitialSinglePY;
        private String InitialMultiplePY;
        private String url;
        private String OperateTitle;
        private String DdrOperateLable;
        private String BigUrl;
        private String jumpUrl;
        private Object PCode;
        private Object Logogram;
        private Object Status;
        private Object CreateName;
        /**
         * CreateDate is kept as raw text; nothing here parses it.
         */
        private String CreateDate;
        private String SmallPic;
        /**
         * Lng and Lat are ints, so they can hold only whole numbers.
         */
        private int Lng;
        private int Lat;
        /**
         * This is the only field not found in ReMagCityBean's nested city class. It is null unless
         * setReCityList_title is called.
         */
        private String ReCityList_title;

        public String getReCityList_title() {
            return ReCityList_title;
        }

        public void setReCityList_title(String reCityList_title) {
            ReCityList_title = reCityList_title;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public Object getNamePY() {
            return NamePY;
        }

        public void setNamePY(Object NamePY) {
            this.NamePY = NamePY;
        }

        public String getNameEN() {
            return NameEN;
        }

        public void setNameEN(String NameEN) {
            this.NameEN = NameEN;
        }

        public Object getPathName() {
            return PathName;
        }

        public void setPathName(Object PathName) {
            this.PathName = PathName;
        }

        public Object getPath() {
            return Path;
        }

        public void setPath(Object Path) {
            this.Path = Path;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public String getInitialSinglePY() {
            return InitialSinglePY;
        }

        public void setInitialSinglePY(String InitialSinglePY) {
            this.InitialSinglePY = InitialSinglePY;
        }

        public String getInitialMultiplePY() {
            return InitialMultiplePY;
        }

        public void setInitialMultiplePY(String InitialMultiplePY) {
            this.InitialMultiplePY = InitialMultiplePY;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBigUrl() {
            return BigUrl;
        }

        public void setBigUrl(String BigUrl) {
            this.BigUrl = BigUrl;
        }

        public String getOperateTitle() {
            return OperateTitle;
        }

        public void setOperateTitle(String OperateTitle) {
            this.OperateTitle = OperateTitle;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getDdrOperateLable() {
            return DdrOperateLable;
        }

        public void setDdrOperateLable(String DdrOperateLable) {
            this.DdrOperateLable = DdrOperateLable;
        }


        /**
         * Under JavaBean naming, getId names the property id even though the field is Id. getPCode
         * names the property PCode, because the case is kept when the first two letters are
         * capitals.
         */
        public Object getPCode() {
            return PCode;
        }

        public void setPCode(Object PCode) {
            this.PCode = PCode;
        }

        public Object getLogogram() {
            return Logogram;
        }

        public void setLogogram(Object Logogram) {
            this.Logogram = Logogram;
        }

        public Object getStatus() {
            return Status;
        }

        public void setStatus(Object Status) {
            this.Status = Status;
        }

        public Object getCreateName() {
            return CreateName;
        }

        public void setCreateName(Object CreateName) {
            this.CreateName = CreateName;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getSmallPic() {
            return SmallPic;
        }

        public void setSmallPic(String SmallPic) {
            this.SmallPic = SmallPic;
        }

        public int getLng() {
            return Lng;
        }

        public void setLng(int Lng) {
            this.Lng = Lng;
        }

        public int getLat() {
            return Lat;
        }

        public void setLat(int Lat) {
            this.Lat = Lat;
        }
    }
}
