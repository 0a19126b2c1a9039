/*
 * Holds three values, an int Head and the strings Body and Code, which are set and read through
 * plain accessors with no checks or logic.
 */
package com.sy.traveling.bean;

public class UserCodeBean {


    private int Head;
    private String Body;
    private String Code;

    public int getHead() {
        return Head;
    }

    public void setHead(int Head) {
        this.Head = Head;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
