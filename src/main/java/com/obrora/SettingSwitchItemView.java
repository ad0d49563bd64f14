/*
 * A settings row that pairs a label, an optional description and a switch. It is built from XML:
 * the constructor inflates the row layout, binds the child views and applies the styled attributes
 * once. Callers then attach or clear a checked-change listener and set the switch state in code.
 */
package com.obrora;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.olatv.mobile.R;

public class SettingSwitchItemView extends ConstraintLayout {

    @BindView(R.id.settings_item_switch_label_text_view)
    TextView labelTextView;

    @BindView(R.id.settings_item_switch_description_text_view)
    TextView descriptionTextView;

    @BindView(R.id.settings_item_switch)
    SwitchCompat switchView;

    public SettingSwitchItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before ButterKnife.bind, or the bound fields
     * stay unset when the attributes are applied below.
     */
    private void setupView(AttributeSet attrs, int defStyleAttr) {
        View.inflate(getContext(), R.layout.item_switch_settings, this);
        ButterKnife.bind(this);
        final TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.SettingSwitchView, defStyleAttr, 0);
        // attribute indexes: 0 = description, 1 = label, 2 = switched
        String label = a.getString(1);
        String description = a.getString(0);
        boolean switched = a.getBoolean(2, false);
        labelTextView.setText(label);
        // The description view is only made visible when the attribute holds text, so a row
        // without one keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(description)) {
            descriptionTextView.setText(description);
            descriptionTextView.setVisibility(VISIBLE);
        }
        // No listener is attached yet at this point, so applying the initial attribute value
        // notifies no one.
        setSwitched(switched);
        // The TypedArray is recycled only after every value has been read from it.
        a.recycle();
    }

    public void setSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    /**
     * Passing null detaches the callback, so a following setSwitched changes the state without
     * notifying the old listener.
     */
    public void clearSwitchCheckedListener() {
        switchView.setOnCheckedChangeListener(null);
    }

    /**
     * setChecked calls any listener that is attached when the state actually changes.
     */
    public void setSwitched(boolean switched) {
        switchView.setChecked(switched);
    }
}
