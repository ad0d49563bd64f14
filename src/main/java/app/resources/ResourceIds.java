package app.resources;

import com.olatv.mobile.R;

/** The styleables of the settings rows (attrs in res/values/auth.xml). */
public abstract class ResourceIds {
    /** label (0), value (1). */
    public static final int[] settingItemView = R.styleable.SettingItemView;
    /** description (0), label (1), switched (2). */
    public static final int[] SettingSwitchView = R.styleable.SettingSwitchItemView;
}
