/*
 * Keeps the job list items of one group, typed by a JobListGroupType, in two collections. A list
 * fixes their order and serves index lookups, and a hash set is used for membership checks and to
 * reject duplicates. setItems, addItem and removeItem update both collections together and are
 * synchronized on the group, while sortItemList reorders the list in place. The class also holds
 * the header and label strings that the adapter compares rows against.
 */
package com.sellarel.jlimomapprototype.activity.joblist.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JobListGroup {

    private List<JobListItem> itemList = new ArrayList<>();

    /**
     * Mirrors the list's contents as judged by JobListItem's equals and hashCode; hasItem and
     * isEmpty read only this set.
     */
    private Set<JobListItem> itemSet = new HashSet<>();

    private final JobListGroupType type;

    public static final String CURRENT_RIDES = "Current rides";
    public static final String UPCOMING_RIDES = "Upcoming rides";
    public static final String PREVIOUS_RIDES = "Previous rides";
    public static final String COMPLETED = "Completed";

    public static final String PROGRESS_BAR_STR = "Progress bar";

    public static final String AS_DIRECTED = "AS DIRECTED";



    public JobListGroup(JobListGroupType type) {
        this.type = type;
    }

    public JobListGroupType getType() {
        return type;
    }

    public void sortItemList(){
        // ASAP jobs come before all others. Among ASAP jobs a higher job id comes first, so ids 12
        // and 7 give 12, 7. Among the rest a later requested time comes first, so 11:00 sorts
        // before 10:00.
        Collections.sort(itemList, (jobListItem1, jobListItem2) -> {

            if (jobListItem1.getJob().isASAP() != jobListItem2.getJob().isASAP())
                return jobListItem1.getJob().isASAP() ? -1 : 1;

            // Reached only when both ASAP flags are equal, so this branch means both jobs are
            // ASAP.
            if (jobListItem1.getJob().isASAP() || jobListItem2.getJob().isASAP()) {
                if (jobListItem1.getJob().getJobId() < jobListItem2.getJob().getJobId()) return 1;
                if (jobListItem1.getJob().getJobId() > jobListItem2.getJob().getJobId()) return -1;
                return 0;
            } else {
                if (jobListItem1.getJob().getReqDatetime().before(jobListItem2.getJob().getReqDatetime()))
                    return 1;
                if (jobListItem1.getJob().getReqDatetime().after(jobListItem2.getJob().getReqDatetime()))
                    return -1;

                return 0;
            }
        });
    }

    public synchronized void setItems(List<JobListItem> items) {
        // Stores the given list reference and rebuilds the set from it so both collections start
        // in step.
        this.itemList = items;
        this.itemSet = new HashSet<>(itemList);
    }

    public synchronized List<JobListItem> getItems() {
        return itemList;
    }

    public synchronized void addItem(JobListItem item) {
        // A duplicate by equals is silently ignored, so the list never receives the same item
        // twice through this method.
        if (!itemSet.contains(item)) {
            // if this is a new item, add it into both the set and the itemList
            itemSet.add(item);
            itemList.add(item);
        }
    }

    public JobListItem getItem(int index) {
        return itemList.get(index);
    }

    public int size() {
        return itemList.size();
    }

    public boolean hasItem(JobListItem item) {
        return itemSet.contains(item);
    }

    public synchronized boolean removeItem(JobListItem item) {
        if (itemSet.contains(item)) {
            itemSet.remove(item);
            Iterator<JobListItem> mItr = itemList.iterator();
            while (mItr.hasNext()) {
                // List entries are matched by job id rather than by equals, and only the first
                // match is removed. If the item was in the set but no list entry carries its job
                // id, the set entry is still dropped and false is returned.
                if (mItr.next().getJob().getJobId() == item.getJob().getJobId()) {
                    mItr.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmpty() { return itemSet.isEmpty(); }
}
