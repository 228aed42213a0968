/*
 * Supplies the tuner's instrument grid: one cell per TunerItem showing its image and name.
 * getItemId returns the item's id, and each cell's ViewHolder also stores it so click handlers can
 * read it from the view tag. Cells are recycled: a new one is inflated only when no convertView is
 * passed, and its holder keeps the child views found once.
 */
package dev.jk.com.piano.application.tuner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dev.jk.com.piano.R;

/**
 * 调音器乐器格子：图标和名称；ViewHolder.id为乐器的id
 */
public class TunerAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the list need notifyDataSetChanged before the grid shows
     * them.
     */
    private final List<TunerItem> mTunerItems;
    private final LayoutInflater mInflater;

    public TunerAdapter(List<TunerItem> tunerItems, Context context) {
        mTunerItems = tunerItems;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mTunerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mTunerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id rather than its position.
        return mTunerItems.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the grid adds the view itself; parent still supplies
            // the layout params.
            convertView = mInflater.inflate(R.layout.item_tuner, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_tuner_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_tuner_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TunerItem item = mTunerItems.get(position);
        // Set on every bind, since a recycled cell may still carry the id of a previous item.
        holder.id = item.id;
        holder.image.setImageResource(item.ImageId);
        holder.name.setText(item.name);
        return convertView;
    }

    public static class ViewHolder {
        /**
         * Public so code outside the adapter can read the id from a cell's tag.
         */
        public int id;
        ImageView image;
        TextView name;
    }
}
