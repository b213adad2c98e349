/*
 * List adapter over a raw List that starts empty. setMessages swaps in a new list by reference and
 * redraws. getView reuses a recycled TextView when given one, adds 16 dp padding only to new
 * views, and shows each item's toString.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of preset messages on the message screen; each row is a plain TextView.
 */
public class MessageAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Starts empty, so getCount is 0 until setMessages is called.
     */
    List messages = new ArrayList();

    public MessageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setMessages(List messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(activity);
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        // toString works for any element type, since the list is raw.
        textView.setText(messages.get(position).toString());
        return textView;
    }
}
