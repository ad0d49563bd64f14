/*
 * Expandable FAQ list: each row shows a FaqItem's title and details. Tapping a row hides or shows
 * the details and swaps between plus and minus icons. The expanded flag is stored on the FaqItem
 * itself, so it belongs to the item rather than to the recycled row view.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.model.FaqItem;
import com.olatv.mobile.R;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    /**
     * The caller's list is stored as given, not copied, so any change to it shows only after a
     * notify call on this adapter.
     */
    private final List<FaqItem> items;

    public FaqAdapter(List<FaqItem> faqItems) {
        this.items = faqItems;
    }

    /**
     * Binding sets only text, tag and listener; details visibility and the icon change only inside
     * the click handler.
     */
    public void bindFaqItem(FaqViewHolder holder, final int position) {
        FaqItem faqItem = items.get(position);
        holder.titleView.setText(faqItem.getTitle());
        holder.subtitleView.setText(faqItem.getDetails());
        holder.itemView.setTag(faqItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag first, then mirrors it on screen: shown details get the
                // minus icon, hidden details the plus icon.
                faqItem.setDetailsVisible(!faqItem.isDetailsVisible());
                if (faqItem.isDetailsVisible()) {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.ic_minus);
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.ic_plus);
                }
            }
        });
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_faq, parent, false);
        FaqViewHolder holder = new FaqViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        bindFaqItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the title, details and toggle icon views, looked up once per inflated row.
     */
    static class FaqViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private AppCompatImageView iconView;

        FaqViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
            iconView = (AppCompatImageView) view.findViewById(R.id.image_view);
        }
    }
}
