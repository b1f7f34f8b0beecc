/*
 * Orders users for display. Under the Yudongjianyu version type, names starting with "A" come
 * first. After that, users with a higher top index come first, then those with a higher status,
 * and ties are broken by name using the default-locale Collator. Any exception, such as a null
 * name, is logged and the pair compares as equal.
 */
package com.jaltatix.util;

import com.jaltatix.common.Config;
import com.jaltatix.entity.User;

import java.text.Collator;
import java.util.Comparator;

public class MyUserComparator implements Comparator<User> {
    @Override
    public int compare(User o1, User o2) {

        try {
            if (Config.VersionType == Config.VERSION_Yudongjianyu) {
                if (o1.getName().startsWith("A") && !o2.getName().startsWith("A")) {
                    return -1;
                } else if (!o1.getName().startsWith("A") && o2.getName().startsWith("A")) {
                    return 1;
                }
            }

            if (o1.getUserTopIndex() < o2.getUserTopIndex()) {
                return 1;
            } else if (o1.getUserTopIndex() > o2.getUserTopIndex()) {
                return -1;
            } else if (o1.getStatus() < o2.getStatus()) {
                return 1;
            } else if (o1.getStatus() > o2.getStatus()) {
                return -1;
            } else
                return COLLATOR.compare(o1.getName(), o2.getName());
        } catch (Exception e) {
            Log.e("MyUserComparator", "compare:" + e.getMessage());
        }

        return 0;
    }

    /**
     * Holds one shared Collator for the default locale, created when the class loads.
     */
    public static class COLLATOR {
        public static final Collator col = Collator.getInstance();

        public static int compare(String o1, String o2) {
            return col.compare(o1, o2);
        }
    }
}
