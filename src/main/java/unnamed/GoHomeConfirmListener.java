/*
 * Handles the two buttons of a confirm dialog, reaching the fragment through the owner chain
 * owner.owner.fragment to get the activity it leaves.
 */
package unnamed;

import com.belnodex.wangcai.common.utils.AppUtils;

/**
 * Buttons of the confirm dialog. Cancel does nothing here, and OK goes to the home screen and
 * finishes the current activity.
 */
final class GoHomeConfirmListener implements com.belnodex.wangcai.common.widgets.ConfirmDialogListener {

    final RedBonusItemClickListener owner;

    GoHomeConfirmListener(RedBonusItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancelClick() {
    }

    @Override
    public final void onOKClick() {
        AppUtils.goHome(owner.owner.fragment.getActivity());
        // Runs after goHome, so the home screen is asked for before this activity closes;
        // getActivity is read twice, so the fragment must still be attached for both calls.
        owner.owner.fragment.getActivity().finish();
    }
}
