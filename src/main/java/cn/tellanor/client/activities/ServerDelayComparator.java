/*
 * Comparator that sorts servers by measured delay, smallest first; compare delegates to
 * compareByDelay.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

import java.util.Comparator;

class ServerDelayComparator implements Comparator<ServerEntity> {
    final SelectServerActivity activity;

    ServerDelayComparator(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    // Lower delay first; on equal delay the higher max ping comes first
    public int compareByDelay(ServerEntity o1, ServerEntity o2) {
        if (o1.getDelay() != o2.getDelay()) {
            // Example: delay 40 for o1 and 25 for o2 give 40 - 25 = 15, a positive result, so o1
            // sorts after o2.
            return o1.getDelay() - o2.getDelay();
        }
        return o2.getMax_ping() - o1.getMax_ping();
    }

    @Override
    public int compare(ServerEntity o1, ServerEntity o2) {
        return compareByDelay(o1, o2);
    }
}
