/*
 * Carries no data; only its type tells a receiver what happened.
 */
package events;

public class ContactDataSubmittedEvent {
}
