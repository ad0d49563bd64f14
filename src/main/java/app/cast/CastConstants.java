package app.cast;

import com.google.android.gms.common.api.Api;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CastConstants {

    public static final Charset utf8Charset;

    public static final Api.ClientKey sessionClientKey = new Api.ClientKey();

    public static final Api.ClientKey mediaClientKey = new Api.ClientKey();

    public static final Api.ClientKey volumeClientKey = new Api.ClientKey();

    public static final Api.ClientKey deviceClientKey = new Api.ClientKey();

    public static final Api.ClientKey settingsClientKey = new Api.ClientKey();

    public static final Api.ClientKey eventClientKey = new Api.ClientKey();

    public static final String multizoneNamespace = CastUtils.toNamespace("com.google.cast.multizone");

    static {
        Charset charset = null;
        try {
            charset = Charset.forName("UTF-8");
        } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {

        }
        utf8Charset = charset;
    }

}
