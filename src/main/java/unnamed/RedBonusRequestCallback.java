/*
 * Parses a JSON page of red bonuses into RedBonus items appended to the fragment's list for its
 * tab, refreshing the adapter after each item, and then chooses between the list and the empty
 * view. A status of "1" on an added fragment means the user check failed, which logs out and opens
 * login instead. Nothing is cleared, so replies accumulate in the list. Load-more is stopped when
 * the reply arrives, but refresh is not touched. The lists, adapter, views and tab all live on the
 * fragment.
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

final class RedBonusRequestCallback implements ImageLoaderManager.JsonCallback {

    final RedBonusTabFragment fragment;

    RedBonusRequestCallback(RedBonusTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The load-more indicator is stopped before parsing, so it ends even when the reply fails.
        if(fragment.listView != null) {
            fragment.listView.stopLoadMore();
        }

        try {
            // Status "1": the user check failed, so log out and go to login
            if((fragment.isAdded()) && (response.has("status")) && (TextUtils.equals(response.getString("status"), "1"))) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.network_user_check_failure), Toast.LENGTH_LONG);
                AppPrefs.setOnline(fragment.getActivity(), false);
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                intent.putExtra("need_go_home", true);
                // Every activity is finished before LoginActivity starts, and the fragment's own
                // activity is finished last.
                MainApplication.finishAllActivities();
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            } else {
                if(response.has("data")) {
                    // A reply without data leaves the lists unchanged and goes straight to the
                    // empty-view step.
                    JSONArray jsonArray = response.getJSONArray("data");
                    int i = 0;
                    while (i < jsonArray.length()) {
                        // Every field here is optional, so an element missing all keys still
                        // becomes an empty RedBonus added to the list.
                        RedBonus item = new RedBonus();
                        // A non-object element throws, ending the loop in the catch with earlier
                        // items kept.
                        JSONObject json = jsonArray.getJSONObject(i);
                        if(json.has("cold_status")) {
                            item.coldStatus = json.getString("cold_status");
                        }

                        // Unlike RedBonusPageCallback, there is no isNull check, so a JSON null
                        // value is passed through getString as well.
                        if(json.has("period_lang")) {
                            item.periodLang = json.getString("period_lang");
                        }

                        if(json.has("product_apr_min")) {
                            item.productAprMin = json.getString("product_apr_min");
                        }

                        // getInt throws when qitou_money cannot be read as a number.
                        if(json.has("qitou_money")) {
                            item.qitouMoney = json.getInt("qitou_money");
                        }

                        if(json.has("product_apr_max")) {
                            item.productAprMax = json.getString("product_apr_max");
                        }

                        if(json.has("description")) {
                            item.description = json.getString("description");
                        }

                        if(json.has("redbonus_value")) {
                            item.redbonusValue = json.getString("redbonus_value");
                        }

                        if((json.has("condition"))) {
                            // getJSONObject throws when condition is present but is not an object,
                            // and that lands in the catch.
                            JSONObject condition = json.getJSONObject("condition");
                            if (condition != null) {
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

                        if(json.has("use_condition")) {
                            item.useCondition = json.getString("use_condition");
                        }

                        if(json.has("start_time")) {
                            item.startTime = json.getString("start_time");
                        }

                        if(json.has("end_time")) {
                            item.endTime = json.getString("end_time");
                        }

                        if(json.has("user_redbonus_id")) {
                            item.userRedbonusId = json.getString("user_redbonus_id");
                        }

                        // The item is appended and the adapter updated inside the loop. So for a
                        // page of n items with no adapter yet, the first item creates the adapter
                        // and the remaining n-1 items each notify it.
                        switch (fragment.tab) {
                            case 0: {
                                fragment.canUseList.add(item);
                                // Nothing is bound while the fragment is detached or has no
                                // activity, though the item is still kept in the list.
                                if ((fragment.getActivity() != null) && (fragment.isAdded())) {
                                    if ((fragment.adapter == null)) {
                                        // The third argument is 1, 2 or 3 for tabs 0, 1 and 2; no
                                        // item click listener is set here.
                                        fragment.adapter = new RedBonusAdapter(fragment.getActivity(), fragment.canUseList, 1);
                                        fragment.listView.setAdapter(fragment.adapter);
                                    } else {
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }

                                break;
                            }
                            case 1: {
                                fragment.usedList.add(item);
                                if ((fragment.getActivity() != null) && (fragment.isAdded())) {
                                    if(fragment.adapter == null) {
                                        fragment.adapter = new RedBonusAdapter(fragment.getActivity(), fragment.usedList, 2);
                                        fragment.listView.setAdapter(fragment.adapter);
                                    } else {
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }

                                break;
                            }
                            case 2: {
                                fragment.overtimeList.add(item);
                                if ((fragment.getActivity() != null) && (fragment.isAdded())) {
                                    if(fragment.adapter == null) {
                                        fragment.adapter = new RedBonusAdapter(fragment.getActivity(), fragment.overtimeList, 3);
                                        fragment.listView.setAdapter(fragment.adapter);
                                    } else {
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            }
                        }
                        ++i;
                    }
                }
            }
        } catch (JSONException e) {
            // The timeout toast shows for any parse failure while an activity is attached.
            if (fragment.getActivity() != null) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.timeout), Toast.LENGTH_LONG);
            }
        }

        // After success or failure, an added fragment shows the empty view only when its tab's
        // list holds nothing; for example, tab 2 with no overtimeList entries shows the
        // no-overtime text.
        switch(fragment.tab) {
            case 0: {
                if(fragment.isAdded()) {
                    if(fragment.canUseList.size() <= 0) {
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
