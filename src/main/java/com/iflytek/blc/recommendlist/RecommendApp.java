/*
 * Holds one recommended application as a serializable bean of seven string fields. equals and
 * hashCode both cover all seven fields and treat null as equal to null, so two apps with the same
 * values behave as one key in hashed collections. These same methods drive the element-wise
 * Arrays.equals and Arrays.hashCode in RecommendAppList.
 */
package com.iflytek.blc.recommendlist;

import java.io.Serializable;

/**
 * Application to recommend .
 *
 */
public class RecommendApp implements Serializable {

    // Application title.
    private String title;
    // Description.
    private String desc;
    // Web address.
    private String linkUrl;
    // Logo web address.
    private String logoUrl;
    // Whether this entry is fixed.
    private String isFixed;
    // Application package name.
    private String pkgName;
    // Version.
    private String version;

    /**
     * Leaves every field null; values come from the setters.
     */
    public RecommendApp() {

    }

    /**
     * Stores the arguments as given, without checks. isFixed stays a string and is not turned into
     * a boolean.
     */
    public RecommendApp(String title, String desc,
                        String linkUrl, String logoUrl, String isFixed, String pkgName, String version) {
        this.title = title;
        this.desc = desc;
        this.linkUrl = linkUrl;
        this.logoUrl = logoUrl;
        this.isFixed = isFixed;
        this.pkgName = pkgName;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a RecommendApp, even with
        // the same field values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RecommendApp info = (RecommendApp) obj;
        // Each field check treats two nulls as equal and a null against a non-null as different;
        // the first mismatch returns false.
        if (desc == null) {
            if (info.desc != null) {
                return false;
            }
        } else if (!desc.equals(info.desc)) {
            return false;
        }
        if (isFixed == null) {
            if (info.isFixed != null) {
                return false;
            }
        } else if (!isFixed.equals(info.isFixed)) {
            return false;
        }
        if (linkUrl == null) {
            if (info.linkUrl != null) {
                return false;
            }
        } else if (!linkUrl.equals(info.linkUrl)) {
            return false;
        }
        if (logoUrl == null) {
            if (info.logoUrl != null) {
                return false;
            }
        } else if (!logoUrl.equals(info.logoUrl)) {
            return false;
        }
        if (pkgName == null) {
            if (info.pkgName != null) {
                return false;
            }
        } else if (!pkgName.equals(info.pkgName)) {
            return false;
        }
        if (title == null) {
            if (info.title != null) {
                return false;
            }
        } else if (!title.equals(info.title)) {
            return false;
        }
        if (version == null) {
            if (info.version != null) {
                return false;
            }
        } else if (!version.equals(info.version)) {
            return false;
        }
        // Reached only when all seven fields matched.
        return true;
    }

    public String getDesc() {
        return desc;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal apps hash alike. Each step
     * multiplies the running result by 31 and adds the field's hash, or 0 for null, with int
     * overflow wrapping around.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((desc == null) ? 0 : desc.hashCode());
        result = prime * result + ((isFixed == null) ? 0 : isFixed.hashCode());
        result = prime * result
                + ((linkUrl == null) ? 0 : linkUrl.hashCode());
        result = prime * result
                + ((logoUrl == null) ? 0 : logoUrl.hashCode());
        result = prime * result
                + ((pkgName == null) ? 0 : pkgName.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null fields print as "null"; the field order here affects only the text.
     */
    @Override
    public String toString() {
        return "RecommendApp [title=" + title + ", desc=" + desc
                + ", linkUrl=" + linkUrl + ", logoUrl=" + logoUrl
                + ", isFixed=" + isFixed + ", pkgName=" + pkgName
                + ", version=" + version + "]";
    }

}
