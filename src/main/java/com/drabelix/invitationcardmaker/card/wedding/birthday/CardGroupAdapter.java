/*
 * Shows a vertical list of event categories, each row with its name, its card count and a
 * horizontal strip of that category's cards. Each bind builds a fresh ImageAdapter for the row,
 * tagged with the row position, so a card tap reaches itemClickListener as a pair of card index
 * and category index. The row's see-all button reports only the category index to seeAllListener.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.CardEntity;
import model.EventEntity;

public class CardGroupAdapter extends RecyclerView.Adapter<CardGroupAdapter.CategoryViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list, so getItemCount and
     * every bind read that list directly.
     */
    List<EventEntity> categories = new ArrayList<>();
    /**
     * Overwritten on every bind with the cards of the row just bound, so it only ever holds the
     * latest row's cards.
     */
    List<CardEntity> cards = new ArrayList<>();
    Context context;
    /**
     * Static, so every CardGroupAdapter shares the inflater made from the context of the most
     * recently constructed adapter.
     */
    static LayoutInflater inflater;
    /**
     * Like cards, this holds only the nested adapter built for the row bound last.
     */
    ImageAdapter nestedAdapter;
    private OnCardClickListener itemClickListener;
    private OnSeeAllClickListener seeAllListener;

    public CardGroupAdapter(List<EventEntity> categories, Context context, OnCardClickListener itemClickListener, OnSeeAllClickListener seeAllListener) {
        this.context = context;
        this.categories.clear();
        this.categories = categories;
        this.itemClickListener = itemClickListener;
        this.seeAllListener = seeAllListener;
        inflater = LayoutInflater.from(context);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;
        public RecyclerView nestedRecycler;
        public LinearLayout seeAllButton;
        public LinearLayout seeAllLayout;

        public CategoryViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvMyCardId);
            count = view.findViewById(R.id.sumCard);
            nestedRecycler = view.findViewById(R.id.nested_rv);
            seeAllButton = view.findViewById(R.id.tvSeeAll);
            seeAllLayout = view.findViewById(R.id.ln_see_all);

        }
    }

    @Override
    public void onBindViewHolder(CardGroupAdapter.CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // With 3 cards the text reads " (3 ", then the R.string.cards text, then ")".
        holder.count.setText(" (" + categories.get(position).getCards().size() + " "+ context.getResources().getString(R.string.cards) + ")");
        holder.title.setText(categories.get(position).name);

        int countSize = categories.get(position).getCards().size();

        cards = categories.get(position).getCards();

        // A new nested adapter per bind means a recycled row never keeps the previous category's
        // cards. Passing position lets each card tap carry its category index.
        nestedAdapter = new ImageAdapter(cards, context, position, new OnCardClickListener() {
            @Override
            public void onChildItemClick(int cardPosition, int categoryPosition) {
                itemClickListener.onChildItemClick(cardPosition, categoryPosition);
            }
        });

        // Each bind gives the recycled row's inner list its own horizontal, non-reversed layout
        // manager before the new adapter is set.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        holder.nestedRecycler.setLayoutManager(layoutManager);
        holder.nestedRecycler.setAdapter(nestedAdapter);

        // An empty category still shows its name and a count of 0, but its see-all row is hidden.
        if (countSize > 0) {
            holder.seeAllLayout.setVisibility(View.VISIBLE);
        } else {
            holder.seeAllLayout.setVisibility(View.GONE);
        }

        holder.seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                seeAllListener.onSeeAllClick(position);
            }
        });



    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching (false) so RecyclerView can add the row itself.
        View view = inflater.inflate(R.layout.mywork_list_images_row, parent, false);


        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per category, so card totals do not affect this count.
        return categories.size();
    }

}
