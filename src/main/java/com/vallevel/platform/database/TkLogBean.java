/*
 * Defines the Room entity behind the tk_log_info table. Each field maps to a column of the same
 * name, and the table's CREATE statement and schema check match those fields. One instance
 * describes one logged page action: session, device and system versions, time, page token, action
 * object and its link, and time spent on the page. The class holds data only, through plain
 * getters and setters.
 */
package com.vallevel.platform.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tk_log_info")
public class TkLogBean {
    /**
     * The id is a nullable Long. Leaving it null before an insert lets SQLite assign the next
     * autoincrement value, and the column is declared without NOT NULL to match.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;//自增长的id，用于存储日志统计
    private String session_token;//"沟通会话token",
    private String source_device;//"用户来源设备",
    private String source_device_version;//"设备版本",
    private String system_version;//"系统版本号",
    private String create_date;//"日志时间",
    private String page_token;//"页面token",
    private String log_object_type;//"操作对象类型"
    private String log_content;//"操作对象内容"
    private String referrer_url;//"操作对象关联的url",
    /**
     * Because this is a primitive int, its column is NOT NULL, and a record that never sets it
     * stores 0.
     */
    private int time_on_page;//"在页面内停留的时间"

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getSource_device() {
        return source_device;
    }

    public void setSource_device(String source_device) {
        this.source_device = source_device;
    }

    public String getSource_device_version() {
        return source_device_version;
    }

    public void setSource_device_version(String source_device_version) {
        this.source_device_version = source_device_version;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPage_token() {
        return page_token;
    }

    public void setPage_token(String page_token) {
        this.page_token = page_token;
    }

    public String getLog_object_type() {
        return log_object_type;
    }

    public void setLog_object_type(String log_object_type) {
        this.log_object_type = log_object_type;
    }

    public String getLog_content() {
        return log_content;
    }

    public void setLog_content(String log_content) {
        this.log_content = log_content;
    }

    public String getReferrer_url() {
        return referrer_url;
    }

    public void setReferrer_url(String referrer_url) {
        this.referrer_url = referrer_url;
    }

    public int getTime_on_page() {
        return time_on_page;
    }

    public void setTime_on_page(int time_on_page) {
        this.time_on_page = time_on_page;
    }

}
