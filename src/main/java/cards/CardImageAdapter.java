/*
 * Builds a strip of image cells, one for each entry of CardBackgrounds.drawables, and passes the
 * tapped position to the listener given at construction. Cells are made in code at 60 by 85 dp
 * with 4 dp margins. Binding sets the drawable and a new click listener for that position. The
 * adapter holds no data of its own, so it never needs a notify call.
 */
package cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal strip of the card backgrounds in CardBackgrounds.drawables. A tap reports the
 * tapped index.
 */
public class CardImageAdapter extends RecyclerView.Adapter<CardImageAdapter.ImageViewHolder> {
    Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CardImageAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(ImageView v) {
            super(v);
            image = v;
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(context);
        // Sizes are converted from dp to pixels and truncated; at density 3.0 a cell is 180 by 255
        // px with 12 px margins.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (60 * density), (int) (85 * density));
        int margin = (int) (4 * density);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // position is always in range, since getItemCount returns the array length.
        holder.image.setImageResource(CardBackgrounds.drawables[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position; the data never moves, so it stays correct for this
                // cell until the cell is rebound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return CardBackgrounds.drawables.length;
    }
}
