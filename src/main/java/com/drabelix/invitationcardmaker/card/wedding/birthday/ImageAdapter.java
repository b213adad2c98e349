/*
 * Shows one category's cards as images loaded with Glide from each card's path. Taps go to
 * OnCardClickListener with the tapped card's index and the category index given at construction.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import model.CardEntity;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    Context context;
    static LayoutInflater inflater;
    /**
     * Category index set by the four-argument constructor. The three-argument one leaves it at 0,
     * so its clicks report category 0.
     */
    int position;
    /**
     * Replaced by the caller's list in either constructor, so size and binds follow that list.
     */
    List<CardEntity> items = new ArrayList<>();
    private OnCardClickListener listener;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.imgCardsImage);

        }
    }


    public ImageAdapter(List<CardEntity> items, Context context, int position, OnCardClickListener listener) {
        this.context = context;
        this.items.clear();
        this.items = items;
        this.listener = listener;
        this.position = position;

        inflater = LayoutInflater.from(context);
    }

    public ImageAdapter(List<CardEntity> items, Context context, OnCardClickListener listener) {
        this.context = context;
        this.items.clear();
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Loading into the recycled ImageView replaces whatever image that holder showed for an
        // earlier card.
        Glide.with(context).load(items.get(position).path).into(holder.image);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImageAdapter.this is needed because the bind parameter shadows the field. The
                // first argument is the card index and the second is the category index.
                listener.onChildItemClick(position, ImageAdapter.this.position);
            }

        });


    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mywork_images_row, parent, false);


        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One image per card in the list passed in.
        return items.size();
    }

}
