/*
 * Holds a single pension ID string behind a read-only getter.
 */
package com.evrolia.ysrpkonline.online.adapter;

public class ExampleItem {

    private String pensionID;

    public String getPensionID() {
        return pensionID;
    }


}
