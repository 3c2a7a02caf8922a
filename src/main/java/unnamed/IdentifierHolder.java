/*
 * Mutable holder for a single string, null until it is assigned.
 */
package unnamed;

public final class IdentifierHolder {
    public String value;
}
