/*
 * Shows languages as padded, full-width text rows and tracks one selected language code.
 * setSelectedLanguage sets the marked code from outside and redraws every row. onBindViewHolder
 * compares each row's code with selectedCode and shows either a check mark with a grey background
 * or plain text. A tap stores the tapped code, redraws the list, and only then passes the code to
 * the listener. The list is kept as passed, so later changes to it show only after a notify call.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listener.OnLanguageSelectedListener;
import model.LanguageModel;

/**
 * One row per language; the selected one is marked with a check mark and a tinted background.
 * A tap selects the row and reports its code.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private List<LanguageModel> languages;
    private OnLanguageSelectedListener listener;
    Context context;
    /**
     * Null until set, and then no row matches, because equals with a null argument returns false.
     */
    private String selectedCode;

    public LanguageAdapter(List<LanguageModel> languages, OnLanguageSelectedListener listener, Context context) {
        this.languages = languages;
        this.listener = listener;
        this.context = context;
    }

    public void setSelectedLanguage(String code) {
        selectedCode = code;
        // Every row is redrawn because both the newly marked row and the row marked before change
        // their look.
        notifyDataSetChanged();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public LanguageViewHolder(TextView v) {
            super(v);
            name = v;
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 16 dp converted to pixels and truncated; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LanguageViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        final LanguageModel language = languages.get(position);
        // Both branches set the text and the background because a recycled holder keeps the look
        // of the last row bound to it.
        if (language.getCode().equals(selectedCode)) {
            holder.name.setText("\u2713 " + language.getName());
            holder.name.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.name.setText(language.getName());
            holder.name.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is marked and redrawn before the listener runs, so the list is already
                // up to date whatever the listener does next.
                selectedCode = language.getCode();
                notifyDataSetChanged();
                listener.onLanguageSelected(language.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }
}
