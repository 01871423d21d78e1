/*
 * Comparator that sorts servers by bandwidth, largest first; compare delegates to
 * compareByBandwidth.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

import java.util.Comparator;

class ServerBandwidthComparator implements Comparator<ServerEntity> {
    final SelectServerActivity activity;

    ServerBandwidthComparator(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    // Higher band kbps first; on a tie the higher bandwidth comes first
    public int compareByBandwidth(ServerEntity o1, ServerEntity o2) {
        if (o2.getBandKbps() != o1.getBandKbps()) {
            // Example: band kbps 300 for o1 and 500 for o2 give 500 - 300 = 200, a positive
            // result, so o1 sorts after o2.
            return o2.getBandKbps() - o1.getBandKbps();
        }
        return (int) (o2.getBandwidth() - o1.getBandwidth());
    }

    @Override
    public int compare(ServerEntity o1, ServerEntity o2) {
        return compareByBandwidth(o1, o2);
    }
}
