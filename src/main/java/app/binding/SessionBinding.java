package app.binding;

import l4.Session;

public final class SessionBinding implements Binding {
    public SessionBinding(Session.Params sessionParams) {
        this.sessionParams = sessionParams;
    }

    private final Session.Params sessionParams;
}
