/*
 * Carries only a numeric video id, fixed when the event is built.
 */
package events;

public class PlayVideoByIdEvent {

    private final int id;

    public PlayVideoByIdEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
