/*
 * Has no fields and is identified by its type alone.
 */
package events;

public class WatchlistEmptyStateEvent {
}
