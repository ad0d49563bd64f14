/*
 * Empty class used as a signal; it carries no payload.
 */
package events;

public class ShouldChangePasswordEvent {
}
