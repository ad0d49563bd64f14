/*
 * Empty event type with no state; any two instances are interchangeable.
 */
package events;

public class FullscreenEvent {
}
