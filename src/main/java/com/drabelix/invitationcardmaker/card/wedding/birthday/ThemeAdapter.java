/*
 * Binds each theme's image resource and name into a grid cell. getFilter always returns the same
 * CardFilter: its matching step builds a new list from cards, and its publish step swaps that list
 * into filteredCards and redraws the grid. Until a filter runs, both fields point at the caller's
 * list.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import data.EventTheme;

/**
 * Grid of event themes that can be searched by name. cards stays the full list, and filteredCards
 * holds the items shown; a click reports the item's index in cards.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.PartyViewHolder> implements Filterable {
    private List<EventTheme> cards = new ArrayList<>();
    Context context;
    private List<EventTheme> filteredCards = new ArrayList<>();
    private final LayoutInflater inflater;
    private ThemeClickListener listener;
    private final CardFilter filter = new CardFilter();

    public class PartyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;

        public PartyViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.grid_image_1);
            text = v.findViewById(R.id.grid_text_1);

        }
    }


    public ThemeAdapter(List<EventTheme> cards, Context context, ThemeClickListener listener) {
        this.context = context;
        this.cards.clear();
        this.filteredCards.clear();
        // Both fields take the same caller list, so before any search every theme is shown and
        // shown indices equal full-list indices.
        this.filteredCards = cards;
        this.cards = cards;
        this.listener = listener;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final PartyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The theme image is set as the view's background, not as its image source.
        holder.image.setBackgroundResource(filteredCards.get(position).imageRes);
        holder.text.setText(filteredCards.get(position).name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf maps the shown item back through equals and returns the first match. For
                // example, if a search leaves one theme that sits at index 4 in cards, tapping
                // shown row 0 reports 4.
                listener.onItemClick(cards.indexOf(filteredCards.get(position)));
            }
        });

    }

    @Override
    public PartyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.party_gird, parent, false);

        return new PartyViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return filteredCards.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the filter changes the shown list.
        return position;
    }

    class CardFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing both sides makes the match case-insensitive. An empty constraint matches
            // every name, since every string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always filters from the full list, so widening a search brings back items that an
            // earlier, narrower search removed.
            final List<EventTheme> list = cards;

            int count = list.size();
            // Sized for the case where every theme matches.
            final ArrayList<EventTheme> nlist = new ArrayList<EventTheme>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).name;
                if (filterableString.toLowerCase().contains(filterString)) {

                    // Matches are the full list's own items, so a click finds them there again.
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs performFiltering on a worker thread and this method on the UI
            // thread, so the list swap and redraw happen where the RecyclerView is used.
            filteredCards = (ArrayList<EventTheme>) results.values;
            // A full refresh, because a new search can change any part of the shown list.
            notifyDataSetChanged();
        }

    }
}
