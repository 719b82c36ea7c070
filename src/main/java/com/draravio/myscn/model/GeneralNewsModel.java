/*
 * Serializable response carrying a status, a message and a list of wrapped news items that starts
 * empty rather than null.
 */
package com.draravio.myscn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneralNewsModel implements Serializable {

    public String status;
    public String message;
    public ArrayList<GenerateNewsDataModel> general_news = new ArrayList<GenerateNewsDataModel>();

}
