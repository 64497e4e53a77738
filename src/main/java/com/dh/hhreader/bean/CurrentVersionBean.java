/*
 * Gson target for a version check response. current carries two flags for the running version,
 * greater describes the newer version, and a2z is a list of key/value configuration entries. That
 * list is what the A2zBean entity stores as JSON text.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class CurrentVersionBean {
    private CurrentBean current;
    private GreaterBean greater;
    /**
     * This list uses the nested A2zBean, not the greenDAO entity of the same simple name in this
     * package, because inside this class the member class shadows the top-level one.
     */
    private List<A2zBean> a2z;

    public CurrentBean getCurrent() {
        return current;
    }

    public GreaterBean getGreater() {
        return greater;
    }

    public List<A2zBean> getA2z() {
        return a2z;
    }

    public static class CurrentBean {
        /**
         * Both flags are false when the response omits them.
         */
        private boolean ad;
        private boolean force;

        public boolean isAd() {
            return ad;
        }

        public boolean isForce() {
            return force;
        }
    }

    /** The newer version offered, if any. */
    public static class GreaterBean {
        private String version;
        private String content;
        private String download;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getDownload() {
            return download;
        }
    }

    /** One configuration entry. */
    public static class A2zBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
