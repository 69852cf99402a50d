/*
 * Holds one reminder string, which can be read and written directly or through its accessors.
 */
package com.calvivio.shuowan.bean;

public class AjaxSearch {
    public String reminder;

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }
}
