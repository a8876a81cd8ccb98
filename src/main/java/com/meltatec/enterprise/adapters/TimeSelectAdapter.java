/*
 * Single-choice list whose rows show String items as text or RankGroupModel items by name. At most
 * one row is marked as selected, with a visible check image and the blue text color. The selection
 * lives in selectedIndex and changes only through toggleSelection, which does not redraw the list
 * itself.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.RankGroupModel;

import java.util.List;

/**
 * 单选列表适配器
 */
public class TimeSelectAdapter<T> extends BaseAdapter {

  private Context     context;
  private List<T>     items;
  /**
   * -1 means nothing is selected; any other value is the position of the chosen row.
   */
  private int         selectedIndex = -1;

  public TimeSelectAdapter(Context context, List<T> items) {
    this.context = context;
    this.items = items;
  }

  /**
   * Choosing the selected row again clears it, and any other row becomes the only selection: from
   * 2, toggle(2) gives -1 and toggle(4) gives 4. Call notifyDataSetChanged afterwards so the rows
   * redraw.
   */
  public void toggleSelection(int position) {
    if (selectedIndex == position) {
      selectedIndex = -1;
    } else {
      selectedIndex = position;
    }
  }

  @Override
  public int getCount() {
    // items must be non-null, since no check is made here.
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TimeSelectViewHolder holder;
    if (null == convertView) {
      holder = new TimeSelectViewHolder();
      convertView = View.inflate(context, R.layout.item_time_select, null);
      holder.statusSelect = (ImageView) convertView.findViewById(R.id.status_select);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      convertView.setTag(holder);
    } else {
      holder = (TimeSelectViewHolder) convertView.getTag();
    }
    // Items of any other type leave the title as it was from the view's previous use.
    if (items.get(position) instanceof String) {
      holder.title.setText((String) items.get(position));
    } else if (items.get(position) instanceof RankGroupModel) {
      holder.title.setText(((RankGroupModel) items.get(position)).getName());
    }
    // Both branches set the check visibility and the text color, so recycled rows lose an earlier
    // selection mark.
    if (selectedIndex == position) {
      holder.statusSelect.setVisibility(View.VISIBLE);
      holder.title.setTextColor(context.getResources().getColor(R.color.blueText_color));
    } else {
      holder.statusSelect.setVisibility(View.GONE);
      holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
    }
    return convertView;
  }

  static class TimeSelectViewHolder {
    ImageView statusSelect;
    TextView  title;
  }
}
