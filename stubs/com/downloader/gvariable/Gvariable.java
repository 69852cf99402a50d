// Stand-in for the outside downloader library's global state (com.downloader, not served): the
// running downloads by URL. Only DownloadReceiver reads it.
package com.downloader.gvariable;

import java.util.HashMap;
import java.util.Map;

public class Gvariable {
    public static final Map<String, Object> downloads = new HashMap<String, Object>();
}
