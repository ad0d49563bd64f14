/*
 * A settings row showing a label and a value, both read from XML attributes when the view is
 * inflated from a layout. The value can later be read or replaced through getValue and setValue.
 */
package com.obrora;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.olatv.mobile.R;

import app.resources.ResourceIds;

public class SettingItemView extends LinearLayout {

    @BindView(R.id.settings_item_label_text_view)
    TextView labelTextView;
    @BindView(R.id.settings_item_value_text_view)
    TextView valueTextView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.item_settings, this);
        ButterKnife.bind(this);

        // Index 0 of ResourceIds.settingItemView is read as the label and index 1 as the value, so
        // the attribute order in that array must match.
        TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.settingItemView, defStyle, 0);

        String label = array.getString(0);
        String value = array.getString(1);

        labelTextView.setText(label);
        // Goes through setValue so that XML values and later updates set the text the same way.
        setValue(value);

        // Recycled only after both strings have been read; the TypedArray must not be used after
        // this.
        array.recycle();
    }

    public String getValue() {
        // Returns the text currently shown, which may be the value given in XML.
        return valueTextView.getText().toString();
    }

    public void setValue(String value) {
        valueTextView.setText(value);
    }
}
