/*
 * Adapter for text-only rows built from ReportInfo records: the title, a fixed "发布时间" label and
 * the publish date. Rows are recycled through a holder kept in the view tag, so only new rows run
 * the three findViewById lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.wangcai.R;

import java.util.List;

/**
 * 动态列表适配器
 *
 */
public final class TrendsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ReportInfo> items;

    public TrendsListAdapter(Context context, List<ReportInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int id) {
        // The parameter is a row position, and the id returned is that same number.
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TrendsViewHolder trendsviewholder;
        // A null convertView means no row is available to reuse, so one is inflated and its holder
        // is attached as the tag. Otherwise the tag supplies the cached views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trends_info, null);
            trendsviewholder = new TrendsViewHolder();
            trendsviewholder.titleView = (TextView) convertView.findViewById(
                    R.id.tv_title_item_trends);
            trendsviewholder.sourceView = (TextView) convertView.findViewById(
                    R.id.tv_from_item_trends);
            trendsviewholder.dateView = (TextView) convertView.findViewById(
                    R.id.tv_date_item_trends);
            convertView.setTag(trendsviewholder);
        } else {
            trendsviewholder = (TrendsViewHolder) convertView.getTag();
        }
        ReportInfo reportInfo = items.get(position);
        trendsviewholder.titleView.setText(reportInfo.title);
        // The middle view gets a fixed label, not data from the item.
        trendsviewholder.sourceView.setText("发布时间");
        trendsviewholder.dateView.setText(reportInfo.publishDate);
        return convertView;
    }

    final class TrendsViewHolder {
        public TextView titleView;
        public TextView sourceView;
        public TextView dateView;
    }
}
