/*
 * Binds a list of ActivityInfo records to list rows, each row showing only an icon loaded from the
 * record's imageUrl. Rows are recycled through a holder kept in the view's tag. setItems swaps the
 * whole list and asks the list view to redraw.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.List;

/**
 * 活动列表数据适配器
 *
 */
public final class ActivityListAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityInfo> items;
    private LayoutInflater inflater;

    public ActivityListAdapter(Context context, List<ActivityInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying into the old list, then calls
     * notifyDataSetChanged so the list view asks getCount and getView again.
     */
    public final void setItems(List<ActivityInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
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
    public final long getItemId(int position) {
        // The row id is just the position, so an item's id shifts when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ActivityViewHolder viewHolder;
        // A null view means there is no row to recycle, so a new row is inflated and its icon
        // lookup is cached in a holder set as the tag. Otherwise the holder is taken back from the
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_activity_layout, null);
            viewHolder = new ActivityViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_activity_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ActivityViewHolder) view.getTag();
        }

        final ActivityInfo activityInfo = items.get(i);
        // The server may send the literal text "null" when there is no image
        if (!TextUtils.isEmpty(activityInfo.imageUrl) && !TextUtils.equals(activityInfo.imageUrl, "null")) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance(context).loadImage(activityInfo.imageUrl, viewHolder.icon);
        } else {
            // Visibility is set in both branches because rows are reused. INVISIBLE rather than
            // GONE keeps the icon's space in the layout, and it hides any image left from the
            // row's earlier use.
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    final class ActivityViewHolder {
        public ImageView icon;
    }
}
