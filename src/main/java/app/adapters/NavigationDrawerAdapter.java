/*
 * Adapter for the navigation drawer list: each row shows a NavigationDrawerItem's title and icon
 * resource. Rows are inflated once and then reused, with a holder kept in the view tag so the
 * child views are not looked up again.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.NavigationDrawerItem;
import com.olatv.mobile.R;

import java.util.List;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerItem> {

    private final Context context;

    public NavigationDrawerAdapter(Context context, List<NavigationDrawerItem> items) {
        super(context, R.layout.list_item_navigation_drawer, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NavigationItemHolder holder;
        // A null convert view means a new row: inflate it, cache its views in a holder and tag it.
        // A recycled row reads that holder back from its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout params declared on the row's root element are not
            // applied.
            view = inflater.inflate(R.layout.list_item_navigation_drawer, null);
            holder = new NavigationItemHolder();
            holder.titleView = (TextView) view.findViewById(R.id.item_text);
            holder.iconView = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(holder);
        } else {
            holder = (NavigationItemHolder) view.getTag();
        }
        NavigationDrawerItem item = this.getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.iconView.setImageResource(item.getImageRes());
        return view;
    }

    private static class NavigationItemHolder {
        private TextView titleView;
        private ImageView iconView;
    }
}
