package downloadgate;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides whether a resource may be downloaded. check gives 1 when it may and 2 when the
 * resource (by type and md5) has been withdrawn.
 */
public final class DownloadGate {
    public static final int ALLOWED = 1;
    public static final int WITHDRAWN = 2;

    private static final Set<String> sWithdrawn = new HashSet<>();
    private static boolean sCheckFirst;

    private DownloadGate() {
    }

    public static synchronized void withdraw(int type, String md5) {
        sWithdrawn.add(type + ":" + md5);
    }

    public static synchronized void setCheckFirst(boolean checkFirst) {
        sCheckFirst = checkFirst;
    }

    /**
     * True when the gate is asked before the download rather than after a failure.
     */
    public static synchronized boolean shouldCheckFirst() {
        return sCheckFirst;
    }

    public static synchronized int check(int type, String md5) {
        return md5 != null && sWithdrawn.contains(type + ":" + md5) ? WITHDRAWN : ALLOWED;
    }
}
