/*
 * Click handler that reports the click to the tracing hook, then opens HomeActivity from the
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.common.activities.HomeActivity;

/**
 * 点击跳转至首页
 *
 */
final class HomeNavClickListener implements View.OnClickListener {

    final UserListFragment fragment;

    HomeNavClickListener(UserListFragment userlistfragment) {
        fragment = userlistfragment;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Uses the fragment's activity as the intent context, so the fragment must be attached
        // when the click arrives.
        Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
        fragment.startActivity(intent);
    }
}
