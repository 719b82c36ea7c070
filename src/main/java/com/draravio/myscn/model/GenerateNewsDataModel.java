/*
 * Serializable wrapper holding one news detail record, created empty by default.
 */
package com.draravio.myscn.model;

import java.io.Serializable;

public class GenerateNewsDataModel implements Serializable {

    public GeneralNewsDataDetailModel data = new GeneralNewsDataDetailModel();

}
