/*
 * Gson fills this from the login response by matching JSON keys to field names, not to getters.
 * Renaming a field therefore leaves it null or 0 without any error, and renaming a getter or
 * setter has no effect on parsing. userinfo has no setter and UserinfoBean.mobile has no setter,
 * yet Gson still fills both because it writes the fields directly.
 */
package com.sy.traveling.bean;

import java.util.List;

/**
 * 登录接口返回的用户信息（Gson解析），字段名与返回的json一致，City、Province为大写
 */

public class MyInfo {

    /**
     * Compare with "ok".equals(status): the value is null when the key is missing, so calling
     * equals on status could throw.
     */
    private String status;      //"ok"为登录成功
    /**
     * A JSON array maps to this list. It is null when the key is absent and empty for [], so check
     * both before reading element 0.
     */
    private List<UserinfoBean> userinfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UserinfoBean> getUserinfo() {
        return userinfo;
    }

    /**
     * Static, so Gson can create it without an enclosing MyInfo instance.
     */
    public static class UserinfoBean {

        private int id;             //用户的id
        private String nickname;    //昵称
        private String img;         //头像地址
        private String realname;    //真实姓名
        private String job;         //职业
        private String email;       //邮箱
        /**
         * Upper-case City and Province must keep this exact spelling to match the JSON keys; the
         * getter and setter names play no part in parsing.
         */
        private String City;        //城市
        private String Province;    //省份
        private String sex;         //性别
        private String unionid;     //微信的unionid
        private String mobile;      //绑定的手机号

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCity() {
            return City;
        }

        /**
         * The parameter differs from the field only in case, so the plain assignment writes to the
         * field without needing this.
         */
        public void setCity(String city) {
            City = city;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        /**
         * There is no matching setter; Gson sets mobile directly through the field.
         */
        public String getMobile() {
            return mobile;
        }
    }
}
