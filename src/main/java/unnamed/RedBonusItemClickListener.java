/*
 * Handles a tap on a red bonus. With no source code set, it returns the chosen bonus to the
 * calling activity and closes that activity. For the source "finance_card_use" it shows a confirm
 * dialog instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DialogUtils;

final class RedBonusItemClickListener implements AdapterView.OnItemClickListener {

    final RedBonusPageCallback owner;

    RedBonusItemClickListener(RedBonusPageCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Without a source the picked red bonus is returned to the caller
        if (TextUtils.isEmpty(owner.fragment.fromCode)) {
            Intent intent = new Intent();
            // position indexes canUseList directly; RedBonusPageCallback sets this listener only
            // when it builds the adapter over canUseList for tab 0.
            intent.putExtra("redId", owner.fragment.canUseList.get(position).userRedbonusId);
            intent.putExtra("how_much", owner.fragment.canUseList.get(position).redbonusValue);
            intent.putExtra("qitou_money", owner.fragment.canUseList.get(position).qitouMoney);
            intent.putExtra("period_lang", owner.fragment.canUseList.get(position).periodLang);
            intent.putExtra("product_apr_min", owner.fragment.canUseList.get(position).productAprMin);
            intent.putExtra("product_apr_max", owner.fragment.canUseList.get(position).productAprMax);
            // The picked red bonus's fields travel back in the intent.
            owner.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            owner.fragment.getActivity().finish();
        } else {
            // Any other non-empty fromCode makes the tap do nothing.
            if (TextUtils.equals(owner.fragment.fromCode, "finance_card_use")) {
                // The dialog's buttons report to GoHomeConfirmListener, which receives this
                // listener as its owner.
                DialogUtils.buildConfirmDialog(owner.fragment.getActivity(), "去首页购买项目即可使用红包哦！", "使用", owner.fragment.getString(R.string.dialog_cancel), new GoHomeConfirmListener(this)).show();
            }
        }
    }
}
