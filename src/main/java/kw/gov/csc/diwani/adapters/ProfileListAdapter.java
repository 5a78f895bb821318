/*
 * Backs an expandable list with ProfileItem groups and a map from each group item to its child
 * items. Group views show the title in a font from the assets and an icon that reflects the
 * expanded state. Child views are recycled and refilled on every bind: an expandable child adds
 * one profile_row per details entry, and any other child adds a single row holding its title and
 * value.
 */
package kw.gov.csc.diwani.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kw.gov.csc.diwani.R;

public class ProfileListAdapter extends BaseExpandableListAdapter {
  private Context context;
  private List<ProfileItem> groups;
  /**
   * Keys are the same instances held in groups; ProfileItem does not override equals or hashCode,
   * so lookups match by object identity, and a group with no entry has no children.
   */
  private HashMap<ProfileItem, List<ProfileItem>> childrenMap;

  public ProfileListAdapter(Context context, List<ProfileItem> groups,
                               HashMap<ProfileItem, List<ProfileItem>> childrenMap) {
    this.context = context;
    this.groups = groups;
    this.childrenMap = childrenMap;
    this.notifyDataSetChanged();
    this.notifyDataSetInvalidated();
  }

  @Override
  public ProfileItem getChild(int groupPosition, int childPosititon) {
    // Unlike getChildrenCount, this assumes the group has a map entry.
    return this.childrenMap.get(this.groups.get(groupPosition)).get(childPosititon);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are plain positions, which matches hasStableIds returning false.
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {

    final ProfileItem item = getChild(groupPosition, childPosition);
    final String title = item.title;
    if (convertView == null) {
      LayoutInflater infalInflater =
          (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = infalInflater.inflate(R.layout.profile_list_group_child, null);
    }
    LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.content);
    Resources resources = convertView.getResources();
    // Alternates colors by position: child 0 gets white and child 1 gets R.color.even.
    layout.setBackgroundColor(resources.getColor(childPosition % 2 != 0 ? R.color.even : R.color.white));
    // A recycled view still holds its earlier rows, so they are cleared before new rows are added;
    // without this, rows would pile up on each bind.
    layout.removeAllViews();
    if (item.expandable) {
      // Expandable children replace the plain color with a bordered card, using card_border_even
      // for odd positions, and get 10-pixel top and bottom margins.
      layout.setBackground(convertView.getResources().getDrawable(
              childPosition%2!=0 ? R.drawable.card_border_even : R.drawable.card_border_odd));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, 10, 0, 10);
      layout.setLayoutParams(params);
      // details must be non-null here; HashMap iteration order is not defined, so the rows may not
      // follow insertion order.
      for (Map.Entry<String, String> entry : item.details.entrySet()) {
        addProfileRow(layout, entry.getKey(), entry.getValue(), "", item.weight);
      }
    } else {
      addProfileRow(layout, title, item.value, "", item.weight);
    }
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    if (this.childrenMap.get(this.groups.get(groupPosition)) == null) {
      return 0;
    } else {
      return this.childrenMap.get(this.groups.get(groupPosition)).size();
    }
  }

  @Override
  public ProfileItem getGroup(int groupPosition) {
    return this.groups.get(groupPosition);
  }

  @Override

  public int getGroupCount() {
    return this.groups.size();

  }

  @Override

  public long getGroupId(int groupPosition) {
    return groupPosition;

  }

  @Override

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    String headerTitle = getGroup(groupPosition).title;
    if (convertView == null) {
      LayoutInflater infalInflater =
          (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = infalInflater.inflate(R.layout.profile_list_group_header, null);
    }
    Typeface font = Typeface.createFromAsset(convertView.getContext().getApplicationContext().
            getAssets(), "fonts/saudi.otf");
    TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
    lblListHeader.setTypeface(null, Typeface.BOLD);
    lblListHeader.setText(headerTitle);
    lblListHeader.setTypeface(font);
    ImageView img = (ImageView) convertView.findViewById(R.id.lblListHeaderIcon);
    // The icon follows isExpanded, so the open or closed image is set again on each bind.
    img.setImageDrawable(isExpanded ? convertView.getContext().getDrawable(R.drawable.ic_acc_open)
            :  convertView.getContext().getDrawable(R.drawable.ic_acc_close));
    return convertView;

  }

  @Override

  public boolean hasStableIds() {
    return false;

  }

  @Override

  public boolean isChildSelectable(int arg0, int arg1) {
    return true;

  }

  /**
   * parent is the child's content layout, and findViewById on a view returns the view itself when
   * the id matches; the row is inflated without being attached and then added explicitly. Any
   * non-null weight gives the value view weight 5, whatever its number is.
   */
  private void addProfileRow(View parent, String title, String value, String style,
                             Integer weight) {
    LinearLayout container = parent.findViewById(R.id.content);
    View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_row, container, false);
    TextView rowTitle = row.findViewById(R.id.rowtitle);
    TextView rowValue = row.findViewById(R.id.rowvalue);
    if (weight != null) {
      LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT);
      params.weight = 5.0f;
      rowValue.setLayoutParams(params);
    }
    rowTitle.setText(title);
    rowValue.setText(value);
    if (style.equals("even")) row.setBackgroundColor(parent.getResources().getColor(R.color.even));
    container.addView(row);
  }
}
