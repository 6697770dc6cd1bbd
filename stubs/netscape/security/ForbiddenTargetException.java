package netscape.security;

/**
 * Stand-in for the browser's exception for a privilege the user refused; unchecked, as the
 * code catches it around calls that don't declare it.
 */
public class ForbiddenTargetException extends RuntimeException {
}
