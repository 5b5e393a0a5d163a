package unnamed;

import com.belnodex.wangcai.common.utils.AppUtils;

/**
 * Buttons of the confirm dialog. Cancel does nothing here, and OK goes to the home screen and
 * finishes the current activity.
 */
final class ConfirmDialogListener implements com.belnodex.wangcai.common.widgets.ConfirmDialogListener {

    final RedBonusItemClickListener owner;

    ConfirmDialogListener(RedBonusItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancelClick() {
    }

    @Override
    public final void onOKClick() {
        AppUtils.goHome(owner.owner.fragment.getActivity());
        owner.owner.fragment.getActivity().finish();
    }
}
