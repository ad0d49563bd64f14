/*
 * Field-less marker class; receivers can tell it apart only by its type.
 */
package events;

public class EpisodesFetchedEvent {
}
