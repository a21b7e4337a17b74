/*
 * Stand-in for the thoughtbot expandablerecyclerview library (its Maven Central AAR is built on the
 * old android.support RecyclerView): a working replacement on androidx.recyclerview with only the
 * members this app calls or overrides.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list of groups. Every group has a row; a click on it expands the
 * group, inserting a row per child item below it, or collapses it again. All groups start collapsed.
 * Positions passed to the bind methods are "flat" positions in the visible list.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_GROUP = 2;
    private static final int VIEW_TYPE_CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    private boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups == null ? 0 : groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** Group rows plus the child rows of the expanded groups. */
    @Override
    public int getItemCount() {
        syncExpandedSize();
        int count = 0;
        for (int g = 0; g < groupCount(); g++) {
            count++;
            if (expanded[g]) {
                count += childCount(g);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_GROUP : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupRowClicked(holder);
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        ExpandableGroup group = groups.get(place[0]);
        if (place[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, place[1]);
        }
    }

    @SuppressWarnings("deprecation")
    private void onGroupRowClicked(GVH holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] place = locate(position);
        if (place[1] >= 0) {
            return;
        }
        int g = place[0];
        int children = childCount(g);
        if (expanded[g]) {
            expanded[g] = false;
            if (children > 0) {
                notifyItemRangeRemoved(position + 1, children);
            }
            holder.collapse();
        } else {
            expanded[g] = true;
            if (children > 0) {
                notifyItemRangeInserted(position + 1, children);
            }
            holder.expand();
        }
    }

    /** {group index, child index or -1 for the group row} of a flat position. */
    private int[] locate(int flatPosition) {
        syncExpandedSize();
        int position = 0;
        for (int g = 0; g < groupCount(); g++) {
            if (position == flatPosition) {
                return new int[]{g, -1};
            }
            position++;
            if (expanded[g]) {
                int children = childCount(g);
                if (flatPosition < position + children) {
                    return new int[]{g, flatPosition - position};
                }
                position += children;
            }
        }
        throw new IndexOutOfBoundsException("No row at position " + flatPosition);
    }

    private int groupCount() {
        return groups == null ? 0 : groups.size();
    }

    private int childCount(int groupIndex) {
        return groups.get(groupIndex).getItemCount();
    }

    /** Keeps the expanded flags as long as the group list, should the caller change that list. */
    private void syncExpandedSize() {
        int size = groupCount();
        if (expanded.length != size) {
            boolean[] resized = new boolean[size];
            System.arraycopy(expanded, 0, resized, 0, Math.min(size, expanded.length));
            expanded = resized;
        }
    }
}
