/*
 * Feeds a RecyclerView from a list of NumberEntry items, one row per entry showing its id and
 * number. Each holder wires its go and delete buttons to one shared ViewBinder and passes the
 * clicked view plus the row's position, so the listener tells the two actions apart by view id.
 * The adapter holds the caller's list object rather than a copy, so the caller changes that list
 * and sends the matching notify calls itself.
 */
package com.peltalor.OpenwithWhatsApp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EntryAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in; getItemCount and bindViewHolder read it directly on
     * every call.
     */
    private ArrayList<NumberEntry> entries;
    private final Context context;
    private ViewBinder listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an EntryViewHolder.
        bindViewHolder((EntryViewHolder) holder, position);
    }

    EntryAdapter(Context context, ArrayList<NumberEntry> entries, ViewBinder listener) {
        this.context = context;
        this.entries = entries;
        this.listener = listener;
    }

    static class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView idText;
        TextView nameText;
        ImageView btnGo;
        ImageView btnDelete;

        EntryViewHolder(final Context context, View itemView, final ViewBinder listener) {
            super(itemView);

            idText = itemView.findViewById(R.id.itemID);
            nameText = itemView.findViewById(R.id.itemName);
            btnGo = itemView.findViewById(R.id.go_whatsapp);
            btnDelete = itemView.findViewById(R.id.ac_delete);

            btnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than bind time, so it reflects
                    // rows inserted or removed since this holder was bound.
                    if (listener != null)
                        listener.bind(context, view, getAdapterPosition());
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.bind(context, v, getAdapterPosition());
                }
            });
        }
    }

    public EntryViewHolder createEntryViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new EntryViewHolder(context, itemView, listener);
    }

    public void bindViewHolder(EntryViewHolder holder, final int position) {

        TextView id = holder.idText;
        TextView name = holder.nameText;

        // The id is turned into a String because setText(int) would treat the number as a string
        // resource id.
        id.setText(String.valueOf(entries.get(position).getId()));
        name.setText(entries.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
