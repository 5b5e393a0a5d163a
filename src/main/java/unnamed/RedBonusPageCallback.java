/*
 * Turns a JSON page of red bonuses into items appended to the fragment's list for its current tab,
 * then binds or refreshes the list adapter and chooses between the list and the empty view. A
 * status of "1" on an added fragment is instead handled as a failed user check that logs out and
 * opens the login screen. Nothing is cleared first, so each reply adds to whatever earlier replies
 * left in the list. The fragment holds all shared state: tab, the three lists, the adapter,
 * listView and the empty views.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RedBonusPageCallback implements ImageLoaderManager.JsonCallback {

    /**
     * The tab index and lists are read from this fragment when the reply arrives, not when the
     * request was made.
     */
    final RedBonusFragment fragment;

    RedBonusPageCallback(RedBonusFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Status "1": the user check failed, so log out and go to login
            if((fragment.isAdded()) && (response.has("status")) && (TextUtils.equals(response.getString("status"), "1"))) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.network_user_check_failure), Toast.LENGTH_LONG);
                AppPrefs.setOnline(fragment.getActivity(), false);
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                intent.putExtra("need_go_home", true);
                // All activities are finished before the login screen starts; need_go_home travels
                // as an extra for LoginActivity.
                MainApplication.finishAllActivities();
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            } else {
                if(response.has("data")) {
                    // getJSONArray throws when data is not an array; the catch then shows the
                    // timeout toast, and items from earlier replies stay in the list.
                    JSONArray jsonArray = response.getJSONArray("data");
                    int i = 0;
                    while (i < jsonArray.length()) {
                        // RedBonusItem is an inner class of the fragment, so each item is created
                        // through the fragment instance.
                        RedBonusFragment.RedBonusItem item = fragment.new RedBonusItem();
                        JSONObject json = jsonArray.getJSONObject(i);
                        if(json.has("cold_status")) {
                            item.coldStatus = json.getString("cold_status");
                        }

                        if(json.has("qitou_money")) {
                            item.qitouMoney = json.getInt("qitou_money");
                        }

                        // The isNull checks keep a JSON null from being read into these fields.
                        // cold_status and qitou_money, by contrast, are read whenever the key
                        // exists, and getInt throws when qitou_money cannot be read as a number.
                        if((json.has("period_lang")) && (!json.isNull("period_lang"))) {
                            item.periodLang = json.getString("period_lang");
                        }

                        if((json.has("product_apr_min")) && (!json.isNull("product_apr_min"))) {
                            item.productAprMin = json.getString("product_apr_min");
                        }

                        if((json.has("product_apr_max")) && (!json.isNull("product_apr_max"))) {
                            item.productAprMax = json.getString("product_apr_max");
                        }

                        if((json.has("condition"))) {
                            // An empty condition object is skipped; a condition that is not an
                            // object throws and ends parsing.
                            JSONObject condition = json.getJSONObject("condition");
                            if (condition.length() != 0) {
                                if (condition.has("money")) {
                                    item.conditionMoney = condition.getString("money");
                                }

                                if (condition.has("day")) {
                                    item.conditionDay = condition.getString("day");
                                }

                                if (condition.has("apr")) {
                                    item.conditionApr = condition.getString("apr");
                                }
                            }
                        }

                        // description and redbonus_value are read without a has check, so an
                        // element lacking either throws JSONException. Items appended before that
                        // element remain in the list, but no adapter update happens.
                        item.description = json.getString("description");
                        item.redbonusValue = json.getString("redbonus_value");
                        if(json.has("start_time")) {
                            item.startTime = json.getString("start_time");
                        }

                        if(json.has("qitou_money")) {
                            item.qitouMoney = json.getInt("qitou_money");
                        }

                        if(json.has("end_time")) {
                            item.endTime = json.getString("end_time");
                        }

                        if(json.has("user_redbonus_id")) {
                            item.userRedbonusId = json.getString("user_redbonus_id");
                        }

                        // Items go to the list of fragment.tab; a tab outside 0..2 drops them.
                        switch (fragment.tab) {
                            case 0: {
                                fragment.canUseList.add(item);
                                break;
                            }
                            case 1: {
                                fragment.usedList.add(item);
                                break;
                            }
                            case 2: {
                                fragment.overtimeList.add(item);
                                break;
                            }
                        }
                        ++i;
                    }

                    // The adapter is built once over the current tab's list and only notified
                    // afterwards. Nothing is bound while the fragment is detached or has no
                    // activity.
                    switch (fragment.tab) {
                        case 0: {
                            if((fragment.getActivity() != null) && (fragment.isAdded())) {
                                if ((fragment.adapter == null)) {
                                    fragment.adapter = fragment.new RedBonusSimpleAdapter(fragment.getActivity(), fragment.canUseList);
                                    fragment.listView.setAdapter(fragment.adapter);
                                    // Only the can-use tab gets the item click listener, which is
                                    // why that listener can index canUseList by position.
                                    fragment.listView.setOnItemClickListener(new RedBonusItemClickListener(this));
                                } else {
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                        case 1: {
                            if((fragment.getActivity() != null) && (fragment.isAdded())) {
                                if (fragment.adapter == null) {
                                    fragment.adapter = fragment.new RedBonusSimpleAdapter(fragment.getActivity(), fragment.usedList);
                                    fragment.listView.setAdapter(fragment.adapter);
                                } else {
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                        case 2: {
                            if((fragment.getActivity() != null) && (fragment.isAdded())) {
                                if (fragment.adapter == null) {
                                    fragment.adapter = fragment.new RedBonusSimpleAdapter(fragment.getActivity(), fragment.overtimeList);
                                    fragment.listView.setAdapter(fragment.adapter);
                                } else {
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Unlike the invest records callback, this toast shows whenever an activity is
            // attached, not only when it is on top.
            if (fragment.getActivity() != null) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.timeout), Toast.LENGTH_LONG);
            }
        }

        // This step runs after success or failure. For example, tab 1 with an empty usedList hides
        // the list and shows the no-used text. The step is skipped entirely while the fragment is
        // detached.
        switch (fragment.tab) {
            case 0: {
                if (fragment.isAdded()) {
                    if (fragment.canUseList.size() <= 0) {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.emptyText.setText(fragment.getString(R.string.no_can_use_redbound));
                    } else {
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 1: {
                if(fragment.isAdded()) {
                    if(fragment.usedList.size() <= 0) {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.emptyText.setText(fragment.getString(R.string.no_used_redbound));
                    } else {
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 2: {
                if(fragment.isAdded()) {
                    if(fragment.overtimeList.size() <= 0) {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.emptyText.setText(fragment.getString(R.string.no_overtime_redbound));
                    } else {
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
