/*
 * Binds MainActivity's view fields from a source view by id through ButterKnife's Utils. Each
 * lookup is required, and its message names the field or method it serves. Five views also get
 * click listeners that call the activity's handlers; those views are kept in fields here so unbind
 * can detach them. unbind may run once: it nulls every bound field on the activity, removes the
 * listeners and drops the target.
 */
package com.view.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.olatv.mobile.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private MainActivity target;

  /**
   * This and the next four fields are kept only so unbind can remove their click listeners.
   */
  private View toolbarLeftIconView;

  private View toolbarRightIconView;

  private View toolbarRightTextView;

  private View toolbarTimePickerView;

  private View menuSettingsView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Temporary for views that serve as both a field and a click source.
    View view;
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.searchClear, "field 'searchClear'", AppCompatImageView.class);
    target.navigationItemsListView = Utils.findRequiredViewAsType(source, R.id.navigationItemsListView, "field 'navigationItemsListView'", ListView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", AppBarLayout.class);
    target.navigationDrawerIcon = Utils.findRequiredViewAsType(source, R.id.navigationDrawerIcon, "field 'navigationDrawerIcon'", AppCompatImageView.class);
    // Found once as a plain View and then cast, so the same view gets both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarRightIcon' and method 'onToolbarRightIconClicked'");
    target.toolbarRightIcon = Utils.castView(view, R.id.toolbarRightIcon, "field 'toolbarRightIcon'", AppCompatImageView.class);
    toolbarRightIconView = view;
    // Forwards to the activity through ButterKnife's debouncing listener, which filters out rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarRightIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarRightText, "field 'toolbarRightText' and method 'onToolbarRightTextClicked'");
    target.toolbarRightText = Utils.castView(view, R.id.toolbarRightText, "field 'toolbarRightText'", TextView.class);
    toolbarRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarRightTextClicked();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarSearchContainer = Utils.findRequiredViewAsType(source, R.id.toolbarSearchContainer, "field 'toolbarSearchContainer'", LinearLayout.class);
    target.toolbarSearch = Utils.findRequiredViewAsType(source, R.id.toolbarSearch, "field 'toolbarSearch'", EditText.class);
    target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbarImage, "field 'toolbarImage'", AppCompatImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbarTimePicker, "field 'toolbarTimePicker' and method 'onToolbarTimePickerClicked'");
    target.toolbarTimePicker = Utils.castView(view, R.id.toolbarTimePicker, "field 'toolbarTimePicker'", TextView.class);
    toolbarTimePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarTimePickerClicked();
      }
    });
    // Bound as a plain View, with no type cast.
    target.toolbarTimePickerLayout = Utils.findRequiredView(source, R.id.toolbarTimePickerLayout, "field 'toolbarTimePickerLayout'");
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    // The field toolbarLoginIcon is bound to the view with id toolbarLogoutIcon.
    target.toolbarLoginIcon = Utils.findRequiredViewAsType(source, R.id.toolbarLogoutIcon, "field 'toolbarLoginIcon'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbarLeftIcon, "field 'toolbarLeftIcon' and method 'onToolbarLeftIconClicked'");
    target.toolbarLeftIcon = Utils.castView(view, R.id.toolbarLeftIcon, "field 'toolbarLeftIcon'", AppCompatImageView.class);
    toolbarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarLeftIconClicked();
      }
    });
    // Has a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.menuSettings, "method 'onMenuSettingsClicked'");
    menuSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the check above.
    this.target = null;

    // Nulling the fields means the activity no longer holds these views.
    target.contentLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.searchClear = null;
    target.navigationItemsListView = null;
    target.toolbarLayout = null;
    target.navigationDrawerIcon = null;
    target.toolbarRightIcon = null;
    target.toolbarRightText = null;
    target.coordinatorLayout = null;
    target.toolbarSearchContainer = null;
    target.toolbarSearch = null;
    target.toolbarImage = null;
    target.drawerLayout = null;
    target.toolbarTimePicker = null;
    target.toolbarTimePickerLayout = null;
    target.mediaRouteButton = null;
    target.toolbarLoginIcon = null;
    target.toolbarLeftIcon = null;

    // The listeners capture the activity, so removing them breaks the link from the views back to
    // it.
    toolbarLeftIconView.setOnClickListener(null);
    toolbarLeftIconView = null;
    toolbarRightIconView.setOnClickListener(null);
    toolbarRightIconView = null;
    toolbarRightTextView.setOnClickListener(null);
    toolbarRightTextView = null;
    toolbarTimePickerView.setOnClickListener(null);
    toolbarTimePickerView = null;
    menuSettingsView.setOnClickListener(null);
    menuSettingsView = null;
  }
}
