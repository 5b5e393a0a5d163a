/*
 * Binds a list of BorrowInfo items to rows of the item_indexactivity layout. A new row is inflated
 * once and its views are cached in a ViewHolder kept as the view tag, and recycled rows reuse that
 * holder. For each position getView fills amount, rate, deadline, progress and title, picks one of
 * two buttons from the waiting amount, and attaches click listeners that carry the position and a
 * button flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.TypefaceManager;
import com.belnodex.wangcai.homepage.views.RoundProgressBar;

import java.util.List;

public final class BorrowListAdapter extends BaseAdapter
{
  Context context;
  List<BorrowInfo> items;
  private LayoutInflater inflater;

  public BorrowListAdapter(Context context, List<BorrowInfo> items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    String title;
    ViewHolder viewHolder = null;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_indexactivity, null);
      viewHolder = new ViewHolder();
      viewHolder.container = (RelativeLayout)convertView.findViewById(R.id.rl_project);
      viewHolder.title = (TextView)convertView.findViewById(R.id.tv_project_title);
      viewHolder.amount = ((TextView)convertView.findViewById(R.id.tv_amount_value));
      viewHolder.rate = ((TextView)convertView.findViewById(R.id.tv_yield));
      viewHolder.deadline = ((TextView)convertView.findViewById(R.id.tv_deadline_value));
      viewHolder.progressBar = ((RoundProgressBar)convertView.findViewById(R.id.progressbar));
      viewHolder.firstButton = ((Button)convertView.findViewById(R.id.btn_financial_1));
      viewHolder.secondButton = ((Button)convertView.findViewById(R.id.btn_financial_2));
      convertView.setTag(viewHolder);
      // Typefaces are set only at inflation because recycled rows keep them.
      viewHolder.title.setTypeface(TypefaceManager.getInstance().getTypeface());
      viewHolder.amount.setTypeface(TypefaceManager.getInstance().getTypeface());
      viewHolder.rate.setTypeface(TypefaceManager.getInstance().getTypeface());
      viewHolder.deadline.setTypeface(TypefaceManager.getInstance().getTypeface());
    } else {
		viewHolder = (ViewHolder)convertView.getTag();
	}
    viewHolder.amount.setText(AppUtils.formatTwoDecimals(this.items.get(position).borrowAccountWait));
    viewHolder.rate.setText(AppUtils.formatTwoDecimals(this.items.get(position).borrowApr));
    // The deadline is the period times 30, so borrowPeriod "3" shows "90"; the text must parse as
    // an integer.
    viewHolder.deadline.setText(String.valueOf(30 * Integer.valueOf(this.items.get(position).borrowPeriod).intValue()));
    viewHolder.progressBar.setProgress(Float.valueOf(this.items.get(position).progress));
    title = this.items.get(position).name;
    int startIndex = title.indexOf("【");
    int endIndex = title.indexOf("】");
    // Shows only the text between 【 and 】 when 】 follows the opening mark: "【New】Plan A" gives
    // start 0 and end 4, so it shows "New". If 【 is absent, start is -1 and the text before 】 is
    // shown. Otherwise the full name is used.
    if ((endIndex > 0) && (startIndex < endIndex))
      viewHolder.title.setText(title.substring(startIndex + 1, endIndex));
    else
      viewHolder.title.setText(title);
    int btnFlag = 0;

    // A waiting amount below 1, such as "0.5", shows the second button with flag 0, and an amount
    // of 1 or more shows the first button with flag 1.
    if (Float.valueOf(this.items.get(position).borrowAccountWait).floatValue() < 1.0F)
    {
      viewHolder.firstButton.setVisibility(View.INVISIBLE);
      viewHolder.secondButton.setVisibility(View.VISIBLE);
      viewHolder.activeButton = viewHolder.secondButton;
      btnFlag = 0;
    }
    else
    {
      btnFlag = 1;
      viewHolder.firstButton.setVisibility(View.VISIBLE);
      viewHolder.secondButton.setVisibility(View.INVISIBLE);
      viewHolder.activeButton = viewHolder.firstButton;
    }

    // Listeners are set again on every bind, so a recycled row does not keep the previous item's
    // position.
    viewHolder.activeButton.setOnClickListener(new ProductClickListener(this, btnFlag, position));
    viewHolder.container.setOnClickListener(new ProjectDetailClickListener(this, position, btnFlag));
    return convertView;
  }

  /**
   * Holds the row's child views so findViewById runs only at inflation; activeButton points at the
   * button visible for the current item.
   */
  final class ViewHolder
  {
    public Button activeButton;
    public Button firstButton;
    public Button secondButton;
    public RoundProgressBar progressBar;
    public RelativeLayout container;
    public TextView amount;
    public TextView deadline;
    public TextView rate;
    public TextView title;

    ViewHolder()
    {
    }
  }
}
