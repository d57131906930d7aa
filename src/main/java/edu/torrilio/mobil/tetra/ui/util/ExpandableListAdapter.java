/*
 * Feeds an ExpandableListView from a list of header titles and a map from each title to its child
 * titles. Group positions index the header list; a child is found by looking up its group's title
 * in the map, so two groups with the same title show the same children. Group and child rows are
 * inflated from their own layouts only when no recycled view is given, and each bind sets only the
 * text.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Button;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private SupportFragmentActivity context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    ArrayList<Button> buttonList;

    public ExpandableListAdapter(SupportFragmentActivity context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, ArrayList<Button> buttonList) {
        this.context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.buttonList = buttonList;
    }

    public Object getChild(int groupPosition, int childPosititon) {
        // No null check here; the list only asks for children that getChildrenCount reported, and
        // that returns 0 for a missing entry.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as is; a new one is inflated only when there is none.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_item, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.listItem);

        txtListChild.setText(childText);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the whole map is null or the group's title has no entry, so a group can
        // be shown with no children.
        if (_listDataChild == null || (this._listDataChild.get(this._listDataHeader.get(groupPosition)) == null))
            return 0;
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.listHeader);
        // Set on every bind because recycled header views may be handed back with any state.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are just positions, so they change when the lists change.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
