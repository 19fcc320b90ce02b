/*
 * Groups an array of RecommendApp entries with the text of when the list was obtained. Equality
 * and hashing go element by element through Arrays.equals and Arrays.hashCode, so two lists are
 * equal when they have equal apps in the same order and the same time.
 */
package com.iflytek.blc.recommendlist;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Application to be recommend list .
 *
 */
public class RecommendAppList implements Serializable {

    // The list of applications to recommend.
    public RecommendApp[] appInfos;
    // Recommend list obtain time.
    private String time;

    public RecommendAppList() {

    }

    public RecommendAppList(String time, RecommendApp[] appInfos) {
        this.time = time;
        this.appInfos = appInfos;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RecommendAppList list = (RecommendAppList) obj;
        // Two null arrays count as equal, and elements are compared in order, so the same apps in
        // another order make the lists differ.
        if (!Arrays.equals(appInfos, list.appInfos)) {
            return false;
        }
        if (time == null) {
            if (list.time != null) {
                return false;
            }
        } else if (!time.equals(list.time)) {
            return false;
        }
        return true;
    }

    public RecommendApp[] getAppInfos() {
        return appInfos;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode gives 0 for a null array, which matches how equals treats two null
        // arrays.
        result = prime * result + Arrays.hashCode(appInfos);
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        return result;
    }

    /**
     * Stores the array reference itself, so later changes to that array show up in this list.
     */
    public void setAppInfos(RecommendApp[] infos) {
        this.appInfos = infos;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "RecommendAppList [time=" + time + ", appInfos="
                + Arrays.toString(appInfos) + "]";
    }

}
