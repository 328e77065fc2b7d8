/*
 * Holds a set of display values and exposes them to BaseRecyclerViewAdapterHelper multi-type
 * adapters through MultiItemEntity, whose getItemType result selects the view type for each row;
 * every other member is a pass-through accessor.
 */
package com.vallevel.platform.bean.news;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsListBean implements MultiItemEntity {

    //后台返回的数据
    private long id;
    private String name;
    private String label_color;
    private String label_text;
    private String img_url;
    private String create_date;
    /**
     * id and browse_amount are primitives, so unset values read as 0, not null.
     */
    private int browse_amount;


    /**
     * Starts at 0, so every instance reports view type 0 until setItemType assigns another value,
     * and the adapter reads whatever value is current when it asks.
     */
    private int itemType = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getBrowse_amount() {
        return browse_amount;
    }

    public void setBrowse_amount(int browse_amount) {
        this.browse_amount = browse_amount;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
