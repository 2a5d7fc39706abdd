/*
 * Reads a downloaded issue's index file from local storage and pulls out its list of PDF page
 * entries. loadIssueJson finds the file, parses it and walks down to the "content" object.
 * loadPages returns the strings in that object's "pdf" array, and countPages returns how many
 * there are. Both keep intermediate results in the pages and content fields, so those fields hold
 * whatever the last call left there.
 */
package com.eldarex.net;

import android.content.Context;

import com.eldarex.appmodel.AppCache;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IssueIndex {
    private String dataKey = "data", contentKey = "content",

            pdfKey = "pdf";
    // jsonArray
    JSONArray pages;
    // reader cache
    AppCache reader = new AppCache();

    // jsonObject
    JSONObject content = new JSONObject();
    // helper instance
    MagazineHelper fileUtils = new MagazineHelper();

    // current path
    private static String currentPath = "";

    Context context;
    public String contentText;

    public IssueIndex(Context context) {
        this.context = context;
    }


    /**
     * Returns the data.content object of the JSON array's first element, or null if the file is
     * missing or the text doesn't parse that far.
     */
    private JSONObject loadIssueJson(String issueId) {
        // Example: issueId "42" with magazine id "7" gives <issues path>7/42/42.txt. currentPath
        // is static, so every instance sees the last path built.
        currentPath = MagazineHelper.getIssuesPath(context) + AppConstants.currentMagazineId + "/" + issueId + "/" + issueId + ".txt";
        if (MagazineHelper.pathExists(currentPath)) {
            contentText = MagazineHelper.readFileText(currentPath);
            JSONObject root = null;
            try {
                // Expected shape: [{"data":{"content":{"pdf":[...]}}}]. A missing level throws
                // JSONException and leaves root null.
                pages = new JSONArray(contentText);
                content = pages.getJSONObject(0);
                content = content.getJSONObject(dataKey);
                content = content.getJSONObject(contentKey);

                root = content;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return root;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the issue file is absent or unparsable, and an empty list when content has
     * no "pdf" array. If a JSONException stops the loop, it returns the entries read before it.
     */
    public final List<String> loadPages(String issueId) {
        List<String> pageContent = new ArrayList<String>();
        content = loadIssueJson(issueId);
        if (content != null) {
            try {

                // pages is reused here: it now holds the pdf array instead of the file's top-level
                // array.
                pages = content.getJSONArray(pdfKey);
                for (int i = 0; i < pages.length(); i++) {
                    pageContent.add(pages.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            pageContent = null;
        }
        return pageContent;
    }


    /**
     * Example: "pdf": ["a.pdf","b.pdf"] gives 2. A missing or malformed file also gives 0, so 0
     * alone doesn't tell an empty issue from a missing one.
     */
    public final int countPages(String issueId) {
        content = loadIssueJson(issueId);

        int pgs = 0;
        if (content != null) {
            try {
                pages = content.getJSONArray(pdfKey);
                pgs = pages.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return pgs;
    }
}
