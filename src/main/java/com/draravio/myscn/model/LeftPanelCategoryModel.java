/*
 * Serializable category entry holding a key, a list of strings that starts empty, and the
 * is_general_category flag.
 */
package com.draravio.myscn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LeftPanelCategoryModel implements Serializable{

    public String key;
    public ArrayList<String> data = new ArrayList<String>();
    public boolean is_general_category;
}
