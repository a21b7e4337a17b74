package com.renvevik.portercustomer.model;

/**
 * Model that represents a single child record with some parent
 */

public class SecondChildCategory extends ChildCategory {



    public SecondChildCategory(){}

}
