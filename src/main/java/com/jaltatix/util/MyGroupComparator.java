/*
 * Orders groups for sorting by a fixed priority.
 */
package com.jaltatix.util;

import com.jaltatix.PocEngine;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Group;

import java.util.Comparator;

public class MyGroupComparator implements Comparator<Group> {

    private static final String TAG = "MyGroupComparator";

    @Override
    public int compare(Group item0, Group item1) {
        int result = 0;
        try {
            // The group whose id is 0xffffffffL sorts before all others.
            if (item0.getGroupId() == 0xffffffffL && item1.getGroupId() != 0xffffffffL) {
                return -1;
            } else if (item0.getGroupId() != 0xffffffffL && item1.getGroupId() == 0xffffffffL) {
                return 1;
            }
            // Next, a group for which HasVirtualGroup is true sorts before one for which it is
            // false; when both or neither have it, the proxy test below decides.
            if (PocEngine.HasVirtualGroup(item0.getGroupId()) && !PocEngine.HasVirtualGroup(item1.getGroupId())) {
                result = -1;
            } else if (!PocEngine.HasVirtualGroup(item0.getGroupId()) && PocEngine.HasVirtualGroup(item1.getGroupId())) {
                result = 1;
            } else {
                if (PocEngine.GroupIsVirtualGroupByProxy(item0.getGroupId()) && PocEngine.GroupIsVirtualGroupByProxy(item1.getGroupId())) {
                    // Two proxy virtual groups are ordered by descending real group index, so an
                    // index of 5 sorts before one of 2.
                    if (PocEngine.getRealGroupAllIdx(item0.getGroupId()) > PocEngine.getRealGroupAllIdx(item1.getGroupId())) {
                        result = -1;
                    } else if (PocEngine.getRealGroupAllIdx(item0.getGroupId()) < PocEngine.getRealGroupAllIdx(item1.getGroupId())) {
                        result = 1;
                    }
                } else if (PocEngine.GroupIsVirtualGroupByProxy(item0.getGroupId()) && !PocEngine.GroupIsVirtualGroupByProxy(item1.getGroupId())) {
                    result = -1;
                } else if (!PocEngine.GroupIsVirtualGroupByProxy(item0.getGroupId()) && PocEngine.GroupIsVirtualGroupByProxy(item1.getGroupId())) {
                    result = 1;
                } else {
                    // On this version groups that reach this point are treated as equal, so their
                    // order depends on the sort.
                    if (Config.isVP760Version()) {
                        return 0;
                    }
                    // Otherwise the higher top index sorts first, and equal top indexes give 0.
                    if (item0.getGroupTopIndex() < item1.getGroupTopIndex()) {
                        result = 1;
                    } else if (item0.getGroupTopIndex() > item1.getGroupTopIndex()) {
                        result = -1;
                    }
                }
            }
        } catch (Exception e) {
            // An exception from any lookup is logged, and the result set so far is returned, which
            // is 0 unless a branch has already set it.
            Log.e(TAG, "compare:" + e.getMessage());
        }
        return result;
    }
}
