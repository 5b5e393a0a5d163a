/*
 * Helpers that find, in the live view tree, what a user would see on the tabbed list screens. tab
 * finds a tab by its text and taps it. rows rebuilds the data rows of the shown lists with a given
 * id from their adapters. row and text read those rows. All searches start from the window's decor
 * view, so they cover every view the activity has attached.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds what the user sees on the tabbed list screens (records, red bonuses, transactions). */
final class Screens {
    private Screens() {
    }

    /** Taps the pager tab with the title. */
    static void tab(Activity activity, String title) {
        // If no view carries the title, find returns null and the click throws. So a missing tab
        // fails the test at this point.
        find(activity.getWindow().getDecorView(), title).performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters only, so styled text such as a Spanned still
        // matches the plain title.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and returns the first match in child order, so with
                // duplicate titles the earliest one in the tree wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows (built by the list's adapter) of every list with the id, header and footer left out. */
    static List<View> rows(Activity activity, int listId) {
        List<View> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), listId, rows);
        return rows;
    }

    private static void collect(View view, int listId, List<View> rows) {
        // A list with the id that is not shown is skipped, and only its children are searched.
        // This is what confines the results to the selected tab.
        if (view instanceof ListView && view.getId() == listId && view.isShown()) {
            ListView list = (ListView) view;
            ListAdapter adapter = list.getAdapter();
            // The adapter's count includes headers and footers, so both are trimmed. For example,
            // with 1 header, 5 data rows and 1 footer the count is 7, and positions 1 to 5 are
            // read.
            for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                // Each row is a fresh view built by the adapter and never attached. A click on it
                // reaches only listeners the adapter set on the row or its children.
                rows.add(adapter.getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), listId, rows);
            }
        }
    }

    /** The shown row whose view textId reads text, or null. */
    static View row(Activity activity, int listId, int textId, String text) {
        for (View row : rows(activity, listId)) {
            // The first row, in list and then tree order, whose textId view reads the text exactly
            // is returned.
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
