/*
 * Plain entity with one field per column; id stays null until an insert, after which
 * UserStatisticsDao.updateKeyAfterInsert sets it from the row id.
 */
package com.wowifi.greendao;

import java.util.Date;

/**
 * One recorded user event (table USER_STATISTICS), e.g. a click on a bottom tab.
 */
public class UserStatistics {

    private Long id;
    private String event_name;
    private Date timestamp;
    private String type;

    public UserStatistics() {
    }

    /**
     * Argument order matches the column order that UserStatisticsDao.readEntity reads.
     */
    public UserStatistics(Long id, String event_name, Date timestamp, String type) {
        this.id = id;
        this.event_name = event_name;
        this.timestamp = timestamp;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
