package com.list.controls.data.requests;

/**
 * One page load handed along a processor chain: the page number, the kind of load (the
 * processors start afresh on types 0 and 1) and the status a processor gives the result.
 */
public class PageRequest {

    private final int pageNumber;
    private final int requestType;
    private int status;

    public PageRequest(int pageNumber, int requestType) {
        this.pageNumber = pageNumber;
        this.requestType = requestType;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
