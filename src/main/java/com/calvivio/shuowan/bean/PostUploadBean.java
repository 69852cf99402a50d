/*
 * Collects local file paths; the list starts empty and callers add to it.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

public class PostUploadBean {
    public List<String> filePaths = new ArrayList<String>();

    public PostUploadBean(){

    }


}
