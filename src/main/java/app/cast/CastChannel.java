package app.cast;

import android.text.TextUtils;

public abstract class CastChannel {
    private final String namespace;

    protected final long nextRequestId() {
        if (this.sink == null) {
            this.logger.logError("Attempt to generate requestId without a sink");
            return 0L;
        }
        return this.sink.generateRequestId();
    }

    protected final void sendTextMessage(String message, long requestId, String errMsg) {
        if (this.sink == null) {
            this.logger.logError("Attempt to send text message without a sink");
        } else {
            this.sink.send(this.namespace, message, requestId, null);
        }
    }

    public final void setSink(MessageSink sink) {
        this.sink = sink;
        if (sink == null) {
            onSinkDisconnected();
        }
    }

    public final String getNamespace() {
        return this.namespace;
    }

    public abstract void onSinkDisconnected();

    protected final TaggedLogger logger = new TaggedLogger("MediaControlChannel");
    private MessageSink sink;

    protected CastChannel(String namespace, String tag, String tagPrefix) {
        CastUtils.validateNamespace(namespace);
        this.namespace = namespace;
        String noPrefix = null;
        if (!TextUtils.isEmpty(null)) {
            logger.setTagPrefix(noPrefix);
        }
    }
}
