/*
 * Adapter for report rows, each showing a thumbnail, the title, a fixed "发布时间" label and the
 * publish date. Rows are recycled through a holder stored in the view tag. ReportLoadCallback
 * builds it over the fragment's own items list, so new rows appear after notifyDataSetChanged
 * without passing a new list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;

import java.util.List;

/**
 * 报告列表适配器
 *
 */
public final class ReportListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ReportInfo> items;

    public ReportListAdapter(Context context, List<ReportInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position, so it changes if rows before it are added or removed.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ReportViewHolder viewholder;
        // Only a freshly inflated row looks up its four child views; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_report_info, null);
            viewholder = new ReportViewHolder();
            viewholder.icon = (ImageView) view.findViewById(R.id.iv_item_report);
            viewholder.titleView = (TextView) view.findViewById(R.id.tv_title_item_resport);
            viewholder.sourceView = (TextView) view.findViewById(R.id.tv_from_item_resport);
            viewholder.dateView = (TextView) view.findViewById(R.id.tv_date_item_resport);
            view.setTag(viewholder);
        } else {
            viewholder = (ReportViewHolder) view.getTag();
        }
        final ReportInfo reportItem = items.get(i);
        viewholder.titleView.setText(reportItem.title);
        // The source view always gets a fixed label, not a field of the item.
        viewholder.sourceView.setText("发布时间");
        viewholder.dateView.setText(reportItem.publishDate);
        // fileUrl is a path appended to a fixed host prefix, so "a/b.jpg" is loaded from the
        // prefix followed by "a/b.jpg". An empty path clears the thumbnail a reused row may hold
        // and falls back to the default picture as background.
        if (!TextUtils.isEmpty(reportItem.fileUrl)) {
            // The thumbnail loader is obtained with the application context rather than the
            // adapter's context.
            ImageLoaderManager.getInstance(MainApplication.getInstance().getApplicationContext()).loadThumbnail("http://cdn.product-site.example/" + reportItem.fileUrl, viewholder.icon);
        } else {
            viewholder.icon.setImageDrawable(null);
            // The placeholder is set as the background, and the image drawable is cleared so it
            // does not cover the placeholder.
            viewholder.icon.setBackgroundResource(R.drawable.morenpic);
        }
        return view;
    }

    final class ReportViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView sourceView;
        public TextView dateView;
    }
}
