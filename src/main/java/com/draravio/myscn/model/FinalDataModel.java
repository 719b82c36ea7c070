/*
 * Serializable holder for one news item's title, publication date, image URL and detail link.
 */
package com.draravio.myscn.model;

import java.io.Serializable;

public class FinalDataModel implements Serializable {

    public String title;
    public String pubDate;
    public String detail_description_url;
    public String image_url;
}
