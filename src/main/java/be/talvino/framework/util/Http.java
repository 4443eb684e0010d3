/*
 * Declares a public class Http with no members.
 */
package be.talvino.framework.util;

public class Http {
}
