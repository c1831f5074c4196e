/*
 * Turns the shared static GridItem list into grid cells, each showing one item's title and an icon
 * loaded with Glide.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import videochat.livechat.livevideochat.adultchat.R;

public class GridAdapter extends BaseAdapter {
    Context context;
    ArrayList<GridItem> items;
    LayoutInflater inflater;

    public GridAdapter(Context context) {
        this.context = context;
        // Captures whatever list GridItem holds right now, so GridItem.setItems must run first or
        // getCount dereferences null. A later setItems with a new list is not seen by this
        // adapter.
        this.items = GridItem.getItems();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; the title and image are both overwritten below, so no
            // content from an earlier item remains.
            convertView = this.inflater.inflate(R.layout.gridrow, null);
        }
        ImageView poster = (ImageView) convertView.findViewById(R.id.poster);
        ((TextView) convertView.findViewById(R.id.title)).setText(this.items.get(position).getTitle());
        try {
            // With disk caching off, an icon not held in memory is fetched again. A failed load
            // shows the launcher icon, and exceptions are swallowed so the row still appears.
            Glide.with(this.context).load(this.items.get(position).getIconUrl()).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.NONE).into(poster);
        } catch (Exception e) {
        }
        return convertView;
    }
}
