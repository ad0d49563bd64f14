/*
 * Marker event without data; any instance means the same as another.
 */
package events;

public class ResetPlaybackEvent {
}
