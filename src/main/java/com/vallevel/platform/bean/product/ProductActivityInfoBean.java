/*
 * Describes the activity a product takes part in, for the detail page. It holds the activity's id,
 * type code, state text, tag names with their colors, subscription and background flags, start
 * time and planned delivery date. diff_begin and diff_end carry countdowns, and the group fields
 * hold a group purchase's target and current counts, percent, state and tag. There are only
 * getters.
 */
package com.vallevel.platform.bean.product;

/**
 * The activity a product takes part in (type 2 flash sale, 4 presale, 5 ladder price, 6 group
 * purchase): its state ("waiting"/"going"), countdowns in ms, tags and group-purchase progress.
 */
public class ProductActivityInfoBean {
    private long activity_id;
    /**
     * The state is text such as "waiting" or "going", so compare it with equals rather than ==.
     */
    private String activity_state;
    private int activity_subscription;
    private int activity_type;
    private String activity_tag_name;
    private String activity_tag_name_color;
    private int background_img_display;
    /**
     * diff_begin and diff_end are durations in milliseconds, not timestamps. A countdown built
     * from them must subtract the time since they were received: for example, 60000 received 10
     * seconds ago leaves 50000.
     */
    private long diff_begin;
    private long diff_end;
    private String discount_tag_name;
    private String discount_tag_name_color;
    private String plan_delivery_date;
    private String start_time;
    private String tag_name;
    private int groupCount;
    private int groupCurrentCount;
    /**
     * Nothing here derives groupPercent from groupCurrentCount and groupCount, so it is whatever
     * was received and can disagree with the two counts.
     */
    private double groupPercent;
    private int groupState;
    private String groupStateTag;

    public long getActivity_id() {
        return activity_id;
    }

    public String getActivity_state() {
        return activity_state;
    }

    public int getActivity_subscription() {
        return activity_subscription;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public String getActivity_tag_name() {
        return activity_tag_name;
    }

    public String getActivity_tag_name_color() {
        return activity_tag_name_color;
    }

    public int getBackground_img_display() {
        return background_img_display;
    }

    public long getDiff_begin() {
        return diff_begin;
    }

    public long getDiff_end() {
        return diff_end;
    }

    public String getDiscount_tag_name() {
        return discount_tag_name;
    }

    public String getDiscount_tag_name_color() {
        return discount_tag_name_color;
    }

    public String getPlan_delivery_date() {
        return plan_delivery_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTag_name() {
        return tag_name;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getGroupCurrentCount() {
        return groupCurrentCount;
    }

    public double getGroupPercent() {
        return groupPercent;
    }

    public int getGroupState() {
        return groupState;
    }

    public String getGroupStateTag() {
        return groupStateTag;
    }
}
