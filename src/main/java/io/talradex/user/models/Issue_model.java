package io.talradex.user.models;

/**
 * One support ticket.
 */
public class Issue_model {
    private String issue_id, subject, description, status, date_time;

    public String getIssue_id() {
        return issue_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getDate_time() {
        return date_time;
    }
}
