package events;

public class PlaybackErrorEvent {

    private final int statusCode;

    /** statusCode is the HTTP response code of the failed media request. */
    public PlaybackErrorEvent(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
