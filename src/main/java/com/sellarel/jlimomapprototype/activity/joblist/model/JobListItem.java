/*
 * One row of a job list. A row is either a trip that wraps a Reservation or a header that carries
 * only text, and the type field tells them apart. equals and hashCode give rows with jobs their
 * identity by job id, and give header rows their identity by type and text.
 */
package com.sellarel.jlimomapprototype.activity.joblist.model;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

public class JobListItem {

    public static final int TYPE_TRIP = 0;
    public static final int TYPE_HEADER = 1;

    private Reservation job;
    private int type;
    private String header;

    public JobListItem(Reservation job) {
        this.job = job;
        this.type = TYPE_TRIP;
    }

    public JobListItem(int type, String header) {
        this.type = type;
        this.header = header;
    }

    public Reservation getJob() {
        return job;
    }

    public int getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobListItem)) return false;
        JobListItem other = (JobListItem) o;
        // Two rows that both have jobs are equal when their job ids match, whatever their types or
        // headers. A row with a job never equals a row without one.
        if (job != null && other.job != null) return job.getJobId() == other.job.getJobId();
        return job == null && other.job == null && type == other.type
                && (header == null ? other.header == null : header.equals(other.header));
    }

    @Override
    public int hashCode() {
        // Rows with jobs hash by job id and other rows by type and header, which keeps hashCode
        // consistent with equals. For example, two header rows with type 1 and text "Today" are
        // equal and have the same hash.
        if (job != null) return job.getJobId();
        return 31 * type + (header == null ? 0 : header.hashCode());
    }
}
