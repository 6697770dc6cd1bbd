package netscape.security;

/**
 * Stand-in for the browser's privilege API, which exists only inside that browser's Java VM.
 * The code calls it only when it runs there (Utils.inNetscape()); outside it there is no
 * privilege to ask for, so a request does nothing.
 */
public class PrivilegeManager {

    public static void enablePrivilege(String target) {
    }
}
