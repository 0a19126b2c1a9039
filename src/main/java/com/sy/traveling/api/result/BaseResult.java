/*
 * Holds one page of list results plus the total count; Gson fills fields by name, so FlastList
 * must match the response key.
 */
package com.sy.traveling.api.result;

import java.util.List;

public class BaseResult<T> {
    private List<T> FlastList;
    private int totalCount;

    public List<T> getFlastList() {
        return FlastList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
