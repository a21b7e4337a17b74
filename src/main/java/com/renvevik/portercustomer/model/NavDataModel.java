/*
 * Holds a navigation entry's icon resource, name and optional category list.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;

public class NavDataModel {

   public int icon;
   public String name;
   public ArrayList<Categories> categories;
   public NavDataModel(int icon, String name) {
      this.icon = icon;
      this.name = name;
   }

   public NavDataModel(int icon, String name, ArrayList<Categories> categories) {
      this.icon = icon;
      this.name = name;
      this.categories = categories;
   }

   /**
    * Same as the first constructor with the arguments swapped; categories stays null in both.
    */
   public NavDataModel(String name, int icon) {
      this.icon = icon;
      this.name = name;
   }
}
