/*
 * Holds seven ad-related strings for a video detail screen, exposed only through getters; this
 * class has no setters or constructor.
 */
package com.ixvevel.etimes.feature.videoview.model;

import com.library.basemodels.BusinessObject;

public class DetailAdItem extends BusinessObject {
    private static final long  serialVersionUID = 1L;

    private String ctnrecommended;
    private String header;
    private String footer;
    private String ctnnativeshow;
    private String videoadshow;
    private String mrec;
    private String securl;

    /**
     * Returns the literal 1L rather than the serialVersionUID field, so both must be changed
     * together to stay in step.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

    public String getCtnnativeshow() {
        return ctnnativeshow;
    }

    public String getCtnrecommended() {
        return ctnrecommended;
    }

    public String getFooter() {
        return footer;
    }

    public String getHeader() {
        return header;
    }

    public String getMrec() {
        return mrec;
    }

    public String getSecurl() {
        return securl;
    }

    public String getVideoadshow() {
        return videoadshow;
    }
}
