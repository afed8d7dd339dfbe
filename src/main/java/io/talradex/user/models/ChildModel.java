/*
 * ChildModel carries one schedule row: from and till time strings, an int progress, a day-flag
 * array and a schedule id. The constructor stores the array by reference and leaves schedule_id
 * null until setSchedule_id runs.
 */
package io.talradex.user.models;

public class ChildModel {

    String schedule_id;
    String from;
    int progress;
    String till;
    public boolean[] state;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTill() {
        return till;
    }

    public void setTill(String till) {
        this.till = till;
    }

    public boolean[] getState() {
        return state;
    }

    public void setState(boolean[] state) {
        this.state = state;
    }

    public ChildModel(String from, int progress, String till, boolean[] state) {
        this.from = from;
        this.progress = progress;
        this.till = till;
        this.state = state;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }
}
