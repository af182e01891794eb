// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves here: records the device's tags locally.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<String>();

    public synchronized Result add(String... newTags) throws Exception {
        tags.addAll(Arrays.asList(newTags));
        return new Result("ok", tags.size());
    }

    /** The device's tags. */
    public synchronized List<String> list() throws Exception {
        return new ArrayList<String>(tags);
    }

    public static class Result {
        public final String status;
        public final int count;

        Result(String status, int count) {
            this.status = status;
            this.count = count;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", count=" + count + "}";
        }
    }
}
