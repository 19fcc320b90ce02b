/*
 * Carries an array of ResourcePackage entries together with a count and a time string;
 * DownloadResourceObserver receives it on success. count is stored separately from the array, and
 * nothing here keeps it equal to the array length.
 */
package com.iflytek.blc.res;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Resource package list .
 */
public class ResourcePackageList implements Serializable {

    // Resource package list .
    private ResourcePackage[] resPackages;
    // The number of resource package list.
    private int count;
    private String time;

    public ResourcePackageList() {

    }

    /**
     * Leaves resPackages null, so setResPackages must supply the array later.
     */
    public ResourcePackageList(int count, String time) {
        this.count = count;
        this.time = time;
    }

    public ResourcePackageList(ResourcePackage[] packages, int count,
                               String time) {
        this.resPackages = packages;
        this.count = count;
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public ResourcePackage[] getResPackages() {
        return resPackages;
    }

    public String getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the array reference itself, not a copy.
     */
    public void setResPackages(ResourcePackage[] packages) {
        this.resPackages = packages;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing array and calls each package's own toString
        // otherwise.
        return "ResourcePackageList [resPackages="
                + Arrays.toString(resPackages) + ", count=" + count
                + ", time=" + time + "]";
    }

}
