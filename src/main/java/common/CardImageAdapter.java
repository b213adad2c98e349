/*
 * Shows each Integer item as a drawable resource id in a full-width ImageView 160 dp high. A
 * recycled ImageView is reused when the grid offers one; otherwise a new one is built and sized.
 */
package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of card style drawables on the card style screen.
 */
public class CardImageAdapter extends ArrayAdapter<Integer> {
    Context context;

    public CardImageAdapter(Context context, int resource, List<Integer> images) {
        super(context, resource, images);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is false for null, so the first call for a cell builds a new view.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // 160 dp in pixels, for example 480 px at density 3.0.
            int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // getItem returns an Integer that is unboxed here, so a null item would throw.
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
