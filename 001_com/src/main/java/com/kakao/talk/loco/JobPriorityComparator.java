/*
 * Orders pending requests for the job queue's PriorityBlockingQueue, whose head is the smallest
 * element.
 */
package com.kakao.talk.loco;

import java.util.Comparator;

final class JobPriorityComparator implements Comparator {
    final CarriageJobQueue queueOwner;

    JobPriorityComparator(CarriageJobQueue owner) {
        this.queueOwner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        PendingRequest job1 = (PendingRequest) first;
        PendingRequest job2 = (PendingRequest) second;

        // Lower priority values go first: 1 against 3 gives -2, so the value-1 job is taken first.
        // Equal priorities go by earlier createdAt.
        int result = job1.getPriority().getValue() - job2.getPriority().getValue();
        if (result == 0) {
            result = (int) (job1.getCreatedAt() - job2.getCreatedAt());
        }
        return result;
    }
}
