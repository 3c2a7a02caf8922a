package standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the name lookup of the remote hosts. When the system property
 * {@code launcher.standin} holds a base address (for example {@code http://127.0.0.1:8080}),
 * every remote http or https address the code uses (the *.example hosts, 203.0.113.21, the map
 * and location hosts) goes to that address instead, with its path and query kept. Without the
 * property addresses are left as they are.
 */
public final class RemoteHosts {
    public static final String PROPERTY = "launcher.standin";
    private static final Pattern URL = Pattern.compile("(?i)^https?://([^/:?#]+)(:\\d+)?(.*)$");

    private RemoteHosts() {
    }

    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        Matcher m = URL.matcher(url);
        if (!m.matches() || m.group(1).equals("127.0.0.1") || m.group(1).equalsIgnoreCase("localhost")) {
            return url;
        }
        String tail = m.group(3);
        return base + (tail.startsWith("/") ? tail : "/" + tail);
    }
}
