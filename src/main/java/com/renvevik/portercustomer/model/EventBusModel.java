/*
 * Event object that carries a label, an id, an optional parent id, a has-child flag and a list of
 * child categories. Every field is set in a constructor, and the class offers getters only.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;
import java.util.List;

/** EventBus event posted when a category is opened. */
public class EventBusModel {

    private String data;
    private Integer id;
    private String parentID;
    private boolean hasChild;
    private ArrayList<ChildCategory> childCategoryList;

    public EventBusModel(String data, Integer id, boolean hasChild, List<ChildCategory> childCategoryList) {
        // The four-argument form passes null as the parent id.
        this(data, id, null, hasChild, childCategoryList);
    }

    public EventBusModel(String data, Integer id, String parentID, boolean hasChild, List<ChildCategory> childCategoryList) {
        this.data = data;
        this.id = id;
        this.parentID = parentID;
        this.hasChild = hasChild;
        // A null list or an ArrayList is stored as is and shares the caller's list. Any other List
        // type is copied so that the field can keep its ArrayList type; for example, a LinkedList
        // of three children becomes a new ArrayList of the same three.
        if (childCategoryList == null || childCategoryList instanceof ArrayList) {
            this.childCategoryList = (ArrayList<ChildCategory>) childCategoryList;
        } else {
            this.childCategoryList = new ArrayList<>(childCategoryList);
        }
    }

    public String getData() {
        return data;
    }

    public Integer getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public ArrayList<ChildCategory> getChildCategoryList() {
        return childCategoryList;
    }
}
