/*
 * Inflates the page layout and fills nine text views from the BorrowInfo passed as the "IndexInfo"
 * argument. Fields are copied as the server's text, with no formatting or checks. The values are
 * set once, when the view is created, so a later change to the object does not reach the page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.wangcai.R;

/**
 * "项目概况" page of a borrow's more details: the borrower (name, gender, company, house, each
 * with its check) and what the money is for. The borrow comes whole as the "IndexInfo" argument.
 */
public final class DetailSituationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_situation, container, false);
        // Needs arguments holding a BorrowInfo under "IndexInfo"; without arguments, getArguments
        // returns null and this throws. A field that is null leaves its TextView empty.
        BorrowInfo info = (BorrowInfo) getArguments().getSerializable("IndexInfo");
        ((TextView) view.findViewById(R.id.tv_realname)).setText(info.realName);
        ((TextView) view.findViewById(R.id.tv_gender)).setText(info.borrowerGender);
        ((TextView) view.findViewById(R.id.tv_company_name)).setText(info.borrowerCompanyName);
        ((TextView) view.findViewById(R.id.tv_company_generate)).setText(info.borrowerCompanyGenerate);
        ((TextView) view.findViewById(R.id.tv_house)).setText(info.borrowerHouse);
        ((TextView) view.findViewById(R.id.tv_house_generate)).setText(info.borrowerHouseGenerate);
        ((TextView) view.findViewById(R.id.tv_borrow_use)).setText(info.borrowUse);
        ((TextView) view.findViewById(R.id.tv_borrow_contents)).setText(info.borrowContents);
        ((TextView) view.findViewById(R.id.tv_borrow_introduction)).setText(info.borrowIntroduction);
        return view;
    }
}
