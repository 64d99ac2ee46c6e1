/*
 * Holds the uid, token, user name and new-user flag that Gson fills from the quick-registration
 * reply; the getters only read them back.
 */
package com.minenia.overseaslib.bean;

/** The member/register3 answer, as Gson maps it. */
public class QuickLoginBean {

    private String uid;
    private String token;
    private String uname;
    private int is_new;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUname() {
        return uname;
    }

    public int getIs_new() {
        return is_new;
    }
}
