/*
 * Names the kinds of group a job list can show, each with a display description. Header and trip
 * kinds of the same section share one description, COMPLETED_TRIPS has its own wording and
 * PROGRESS_BAR has an empty one.
 */
package com.sellarel.jlimomapprototype.activity.joblist.model;

/**
 * Types of {@link JobListGroup} groups
 */
public enum JobListGroupType {

    CURRENT_HEADER(JobListGroup.CURRENT_RIDES),
    CURRENT_TRIPS(JobListGroup.CURRENT_RIDES),

    UPCOMING_HEADER(JobListGroup.UPCOMING_RIDES),
    UPCOMING_TRIPS(JobListGroup.UPCOMING_RIDES),

    PREVIOUS_HEADER(JobListGroup.PREVIOUS_RIDES),
    PREVIOUS_TRIPS(JobListGroup.PREVIOUS_RIDES),

    COMPLETED_TRIPS("Previous rides (completed only)"),
    PAST_TRIPS(JobListGroup.PREVIOUS_RIDES),

    PROGRESS_BAR("");



    private String description;

    JobListGroupType(String description) {
        this.description = description;
    }

    public CharSequence getDescription() {
        return description;
    }
}
