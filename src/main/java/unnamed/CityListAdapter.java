/*
 * Serves the static arrays of AppConfig to an ExpandableListView: PROVINCES gives the groups, and
 * the row of CITIES at the same index gives each group's children. Views use the platform's simple
 * list layouts and are reused when the list passes one back. Ids are plain positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belnodex.wangcai.common.utils.AppConfig;

/**
 * 城市列表适配器: one group per province of AppConfig.PROVINCES, with its cities of
 * AppConfig.CITIES as the rows.
 */
public final class CityListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    public CityListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getGroupCount() {
        // The group count comes from PROVINCES alone.
        return AppConfig.PROVINCES.length;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // CITIES is indexed by the province's position, so it needs at least as many rows as
        // PROVINCES has entries; otherwise this throws ArrayIndexOutOfBoundsException.
        return AppConfig.CITIES[groupPosition].length;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return AppConfig.PROVINCES[groupPosition];
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return AppConfig.CITIES[groupPosition][childPosition];
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are the positions themselves.
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within its own group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A view is inflated only when the list has none to reuse; attachToRoot is false because
        // the list adds the row itself.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(AppConfig.PROVINCES[groupPosition]);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
            ViewGroup parent) {
        // Same reuse as the group rows, with the one-line list item layout.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(AppConfig.CITIES[groupPosition][childPosition]);
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every city can be selected.
        return true;
    }
}
