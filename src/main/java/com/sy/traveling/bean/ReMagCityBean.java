/*
 * Models a nested response: an int timestamp, a text src, and a list of groups. Each group has an
 * id, a title, a parent id, a show flag, a city count and its own list of city records. Values
 * pass in through setters and out through getters at each level, with no checks or derived values.
 * Both nested classes are static, so groups and cities can be built on their own. The innermost
 * city record matches MagCityBean.MagCityListBean without its ReCityList_title field.
 */
package com.sy.traveling.bean;

import java.util.List;

public class ReMagCityBean {

    private int timestamp;
    /**
     * src is a String here but an int in MagCityBean.
     */
    private String src;
    private List<ReCityListBean> re_city_list;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public List<ReCityListBean> getRe_city_list() {
        return re_city_list;
    }

    public void setRe_city_list(List<ReCityListBean> re_city_list) {
        this.re_city_list = re_city_list;
    }

    /**
     * cityCount is stored on its own and nothing ties it to the size of magCity, so a caller that
     * changes the list must update the count itself.
     */
    public static class ReCityListBean {

        private int id;
        private String title;
        private int firstLevelId;
        /**
         * An int flag with no range check, so any value is accepted.
         */
        private int isShowimg;
        private int cityCount;
        /**
         * Inside ReCityListBean, the simple name MagCityBean means the nested
         * ReCityListBean.MagCityBean, not the top-level com.sy.traveling.bean.MagCityBean, because
         * a member class shadows a same-named class of the package. Code elsewhere must qualify
         * the name to pick the right one.
         */
        private List<MagCityBean> magCity;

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

        public int getFirstLevelId() {
            return firstLevelId;
        }

        public void setFirstLevelId(int firstLevelId) {
            this.firstLevelId = firstLevelId;
        }

        public int getIsShowimg() {
            return isShowimg;
        }

        public void setIsShowimg(int isShowimg) {
            this.isShowimg = isShowimg;
        }

        public int getCityCount() {
            return cityCount;
        }

        public void setCityCount(int cityCount) {
            this.cityCount = cityCount;
        }

        /**
         * Returns the stored list itself, so edits made through it change this group. The list is
         * null until setMagCity is called.
         */
        public List<MagCityBean> getMagCity() {
            return magCity;
        }

        public void setMagCity(List<MagCityBean> magCity) {
            this.magCity = magCity;
        }

        /**
         * Has the same fields and types as MagCityBean.MagCityListBean except ReCityList_title, so
         * moving data between the two means copying each property by hand.
         */
        public static class MagCityBean {

            private int Id;
            private String Name;
            /**
             * The Object-typed fields keep any value given, so readers must test the runtime type
             * before casting.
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
             * CreateDate stays raw text; nothing here parses or checks it.
             */
            private String CreateDate;
            private String SmallPic;
            /**
             * Coordinates hold whole numbers only, since both are ints.
             */
            private int Lng;
            private int Lat;

            public int getId() {
                return Id;
            }

            /**
             * The parameter Id hides the field of the same name, so this.Id is needed for the
             * assignment to reach the field.
             */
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
             * getPCode names the JavaBean property PCode, while getId names id, because the case
             * is kept when the first two letters are capitals.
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

            /**
             * These two setters assign without "this." This works because the parameters lng and
             * lat are lower-case and so do not hide the fields Lng and Lat.
             */
            public void setLng(int lng) {
                Lng = lng;
            }

            public int getLat() {
                return Lat;
            }

            public void setLat(int lat) {
                Lat = lat;
            }
        }
    }
}
