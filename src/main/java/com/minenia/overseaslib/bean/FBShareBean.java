package com.minenia.overseaslib.bean;

/** The app/fb-share answer, as Gson maps it. */
public class FBShareBean {

    private String summary;
    private String link;

    public String getSummary() {
        return summary;
    }

    public String getLink() {
        return link;
    }
}
