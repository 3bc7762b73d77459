package com.quameza.amanati.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quameza.amanati.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * One row of the classification and location trees: the node's icon text and its name.
 * AndroidTreeView creates it by reflection through the Context constructor.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        TextView tvIcon = (TextView) view.findViewById(R.id.tv_node_icon);
        tvIcon.setText(context.getString(value.icon));
        TextView tvText = (TextView) view.findViewById(R.id.tv_node_text);
        tvText.setText(value.text);
        return view;
    }

    /**
     * icon is a string resource shown as text; value is the classification or location id.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;
        public int value;

        public IconTreeItem(int icon, String text, int value) {
            this.icon = icon;
            this.text = text;
            this.value = value;
        }
    }
}
