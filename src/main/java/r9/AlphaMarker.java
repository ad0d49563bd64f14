/*
 * Declares AlphaMarker, an empty interface with no methods to implement.
 */
package r9;

public interface AlphaMarker {
}
