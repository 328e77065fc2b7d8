/*
 * Holds a news article for its detail page: the title, content and creation date as text, and the
 * view count, like count and the user's like flag as ints, with getters only.
 */
package com.vallevel.platform.bean.news;

public class NewsDetailBean {
    private String name;
    private String content;
    private String create_date;
    private int browse_amount;
    private int like_count;
    /**
     * The like flag is an int rather than a boolean, and it is 0 when unset.
     */
    private int is_like;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getBrowse_amount() {
        return browse_amount;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getIs_like() {
        return is_like;
    }
}
