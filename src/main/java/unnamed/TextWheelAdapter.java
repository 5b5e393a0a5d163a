/*
 * Supplies item views for a wheel: subclasses give the count and text, and getItemView inflates or
 * reuses a view and writes that text into it. setItemTextResource picks which child shows the
 * text. It must be called before views are built whenever the text is not in the root view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text adapter for WheelView. Each item is inflated from itemLayoutRes, and the TextView with id
 * itemTextResId shows getItemText(index). With no text id set, the item root itself must be a
 * TextView.
 */
public abstract class TextWheelAdapter {

    protected final Context context;
    private final LayoutInflater inflater;
    private final int itemLayoutRes;
    /**
     * 0 means unset (the int default), in which case the root view itself is used.
     */
    private int itemTextResId;

    protected TextWheelAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int textViewId) {
        this.itemTextResId = textViewId;
    }

    /**
     * Returns the view for item index, reusing convertView when one is given.
     */
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes, such as -1 or the item count, return null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);
        }
        TextView textView = itemTextResId != 0
                ? (TextView) view.findViewById(itemTextResId)
                : (view instanceof TextView ? (TextView) view : null);
        // With no text id set and a root that is not a TextView, the view is returned without
        // text.
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return view;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
