/*
 * Binds RedBonus objects to recycled rows of one layout. It reads the list it was given on every
 * call, so changes to that list show after notifyDataSetChanged. getView fills amount,
 * description, condition line and the two dates. conditionText is a package-visible hook that a
 * subclass can override to build the condition line.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DateUtils;

import java.util.List;

/**
 * Rows of the paged red-bonus list. kind is 1 for usable, 2 for used and 3 for expired bonuses;
 * the amounts of the last two are greyed.
 */
public class RedBonusAdapter extends BaseAdapter {
    /**
     * Wildcard type, so lists of RedBonus subclasses can be shown without copying.
     */
    private final List<? extends RedBonus> items;
    private final LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime.
     */
    private final int kind;

    public RedBonusAdapter(Context context, List<? extends RedBonus> items, int kind) {
        this.items = items;
        this.kind = kind;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder as the tag, which spares the lookups on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_redbound_info2, null);
            holder = new ViewHolder();
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.conditionsView = (TextView) convertView.findViewById(R.id.tv_conditions);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedBonus item = items.get(position);
        holder.amountView.setText(item.redbonusValue);
        // Grey is set but never reset. Since kind is fixed, all rows of one adapter get the same
        // colour, and recycling can't mix them.
        if (kind != 1) {
            holder.amountView.setTextColor(Color.GRAY);
        }
        holder.descriptionView.setText(item.description);
        holder.conditionsView.setText(conditionText(item));
        // Both dates use a pattern that ends in a space.
        holder.startTimeView.setText(DateUtils.formatTimestamp(item.startTime, "yyyy-MM-dd "));
        holder.endTimeView.setText(DateUtils.formatTimestamp(item.endTime, "yyyy-MM-dd "));
        return convertView;
    }

    /**
     * Returns useCondition as it is; a subclass can compose the line from the condition fields
     * instead.
     */
    String conditionText(RedBonus item) {
        return item.useCondition;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static final class ViewHolder {
        TextView descriptionView;
        TextView amountView;
        TextView conditionsView;
        TextView startTimeView;
        TextView endTimeView;
    }
}
