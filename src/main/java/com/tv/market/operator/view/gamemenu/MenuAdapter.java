/*
 * Binds each MenuItemEntry of one shared list to the same item layout, showing or hiding parts by
 * the entry's type, tag and flags instead of using view types. Clicks, long clicks and focus
 * changes go to a single MenuEventListener with the holder's adapter position at the moment of the
 * event. getData returns the very list the adapter draws from.
 */
package com.tv.market.operator.view.gamemenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.market.operator.R;
import com.tv.market.operator.entity.MenuItemEntry;

import java.util.ArrayList;

/**
 * Rows of the game menu: a main row shows icon, title and summary (the mouse row its switch); a
 * resolution row its name and a check when picked. Each row is tagged with its key.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.RecyclerViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so changes made through getData show once the adapter is notified.
     */
    private final ArrayList<MenuItemEntry> data;
    private MenuEventListener listener;

    public MenuAdapter(Context context, ArrayList<MenuItemEntry> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(MenuEventListener listener) {
        this.listener = listener;
    }

    public ArrayList<MenuItemEntry> getData() {
        return data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final MenuItemEntry entry = data.get(position);
        // The tag lets a listener tell rows apart from the view alone.
        holder.itemView.setTag(entry.tag);
        // Type 1 marks a main row. Other types hide the icon and title and keep only the summary
        // or switch plus the check mark.
        boolean main = entry.type == 1;
        // Only the row tagged vir_mouse swaps its summary for the switch text, which is one of two
        // fixed labels picked by mouseMode.
        boolean mouse = "vir_mouse".equals(entry.tag);
        holder.icon.setVisibility(main ? View.VISIBLE : View.GONE);
        holder.title.setVisibility(main ? View.VISIBLE : View.GONE);
        // Icon and title resources are read only for main rows, so other rows may leave them
        // unset.
        if (main) {
            holder.icon.setImageResource(entry.iconRes);
            holder.title.setText(entry.textRes);
        }
        holder.summaryText.setVisibility(mouse ? View.GONE : View.VISIBLE);
        holder.summaryText.setText(entry.summary);
        holder.switchText.setVisibility(mouse ? View.VISIBLE : View.GONE);
        holder.switchText.setText(entry.mouseMode ? "开启" : "关闭");
        // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows line
        // up.
        holder.checkIcon.setVisibility(entry.checked ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the event happens, not at binding, so moved rows
                // report where they are now. During a pending layout it can be NO_POSITION (-1).
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) listener.onItemFocusChange(v, hasFocus, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Icon and title are package-private, while summary, switch and check are public so code
     * outside the package can reach them through a holder.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        public final TextView summaryText;
        public final TextView switchText;
        public final View checkIcon;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_title);
            summaryText = itemView.findViewById(R.id.menu_summary);
            switchText = itemView.findViewById(R.id.menu_switch);
            checkIcon = itemView.findViewById(R.id.menu_check);
        }
    }
}
