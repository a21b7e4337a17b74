/*
 * Group header for an expandable RecyclerView list, holding a title, its child categories, an
 * image resource id and an index.
 */
package com.renvevik.portercustomer.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TitleMenu extends ExpandableGroup<ExpandableCategory> {

    private int imageResource=0;
    public int menuIndex;
    List<ExpandableCategory> items;

    public TitleMenu(String title, List<ExpandableCategory> items, int ImageResource, int index) {
        super(title, items);
        this.imageResource = ImageResource;
        this.menuIndex = index;
        this.items=items;
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * Returns the same list handed to the constructor and to the superclass, not a copy.
     */
    @Override
    public List<ExpandableCategory> getItems() {
        return items;
    }
}
