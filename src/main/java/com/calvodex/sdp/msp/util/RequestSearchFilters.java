/*
 * Keeps track of which of four request columns (WORKORDERID, SUBJECT, REQUESTER, PRIORITY) a text
 * search should match. It turns the chosen columns into a selection string of OR-joined "like ?"
 * clauses plus a matching array of arguments. When the instance is created, loadFilterDetails
 * reads a saved selection from the application delegate, or falls back to a default resource
 * string with all four columns on, and sets the flags from it. setSearchFilters changes the flags,
 * rebuilds the selection and saves it through SDPUtil. filterCount must equal the number of "?"
 * placeholders in selectionString, because getSelectionArguments sizes its array from it.
 */
package com.calvodex.sdp.msp.util;

import com.calvodex.sdp.msp.R;

public enum  RequestSearchFilters
{
    INSTANCE;
    private boolean filterRequestId;
    private boolean filterSubject;
    private boolean filterRequester;
    private boolean filterPriority;
    AppDelegate appDelegate = AppDelegate.delegate;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    /**
     * Number of "?" placeholders in the current selection string; every path that sets the flags
     * also sets this count.
     */
    private int filterCount = 4;
    private String orQuery = " OR ";
    private String likeQuery =" like ? ";

    RequestSearchFilters()
    {
        // Runs once when INSTANCE is created, so selectionString already holds a value before any
        // getter is called.
        loadFilterDetails();
    }

    private StringBuilder selectionString;

    public void loadFilterDetails()
    {
        selectionString = new StringBuilder();
        String selectionStringFromApplication = appDelegate.selectionString;

        if(selectionStringFromApplication == null)
        {
            // No saved selection yet: all four columns are on and the count is 4, which matches
            // the four clauses the default string is expected to contain.
            setFilterAttributes(true,true,true,true);
            filterCount = 4;
            selectionStringFromApplication = appDelegate.getString(R.string.sdp_msp_default_search_filter_selection_string);
            sdpUtil.setSearchFilters(selectionStringFromApplication);
        }
        else  {
            // A saved selection is used exactly as stored; only the flags and filterCount are
            // worked out from its text.
            setFilterAttributes(selectionStringFromApplication);
        }
        selectionString.append(selectionStringFromApplication);
    }

    private void setFilterAttributes(boolean aFilterRequestId, boolean aFilterSubject, boolean aFilterRequester, boolean aFilterPriority)
    {
        filterRequestId = aFilterRequestId;
        filterSubject = aFilterSubject;
        filterRequester = aFilterRequester;
        filterPriority = aFilterPriority;
    }

    private void setFilterAttributes(String aFilterString)
    {
        filterCount = 0;
        filterRequestId = getValue(aFilterString,"WORKORDERID");
        filterSubject  = getValue(aFilterString,"SUBJECT");
        filterRequester = getValue(aFilterString,"REQUESTER");
        filterPriority = getValue(aFilterString,"PRIORITY");
    }

    private boolean getValue(String aFilterString, String aColumnWord) {

        // This is a plain substring test, so the column word appearing anywhere in the string
        // turns its flag on and adds one to filterCount.
        if(aFilterString.contains(aColumnWord))
        {
            filterCount++;
            return true;
        }
        return false;
    }

    private void constructSelectionString()
    {
        StringBuilder selectionStringBuilder = new StringBuilder();
        // The first enabled column gets no OR prefix. WORKORDERID passes 0 directly; otherwise the
        // first later column gets filterCount++, which yields 0. For example, with SUBJECT and
        // PRIORITY on, the result is "SUBJECT like ? " then " OR PRIORITY like ? ", and
        // filterCount ends at 2.
        filterCount = 0;
        try {
            if(filterRequestId)
            {
                filterCount = 1;
                selectionStringBuilder.append(constructQuery(0, "WORKORDERID"));
            }
            if(filterSubject)
            {
                selectionStringBuilder.append(constructQuery(filterCount++, "SUBJECT"));
            }
            if(filterRequester)
            {
                selectionStringBuilder.append(constructQuery(filterCount++, "REQUESTER"));
            }
            if(filterPriority)
            {
                selectionStringBuilder.append(constructQuery(filterCount++, "PRIORITY"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectionString = selectionStringBuilder;
    }

    private String constructQuery(int aOrCount, String aColumnName)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if(aOrCount > 0)
        {
            stringBuilder.append(orQuery);
        }
        stringBuilder.append(aColumnName).append(likeQuery);
        return stringBuilder.toString();
    }

    public String getSelectionString() {
        return selectionString.toString();
    }

    public String[] getSelectionArguments(CharSequence typedText) {
        String[] selectionArguments = new String[filterCount];
        for(int count = 0;count < filterCount;count++)
        {
            // Every placeholder gets the same wildcard value; typing "ab" gives "%ab%" for each
            // enabled column, and empty text gives "%%".
            selectionArguments[count] = "%"+typedText+"%";
        }

        return selectionArguments;
    }

    public boolean getFilterRequestId() {
        return filterRequestId;
    }

    public boolean getFilterSubject() {
        return filterSubject;
    }

    public boolean getFilterRequester() {
        return filterRequester;
    }

    public boolean getFilterPriority() {
        return filterPriority;
    }

    public void setSearchFilters(boolean aFilterRequestId, boolean aFilterSubject, boolean aFilterRequester, boolean aFilterPriority)
    {
        setFilterAttributes(aFilterRequestId,aFilterSubject,aFilterRequester,aFilterPriority);
        // Flags must be set before the rebuild, and the rebuild must come before saving, so that
        // the saved string reflects the new choice.
        constructSelectionString();
        sdpUtil.setSearchFilters(selectionString.toString());
    }
}
