/*
 * Describes one downloadable resource package as a serializable bean of twenty fields. Eighteen
 * fields are strings and two are ints: word count and download count. It is filled either through
 * the positional constructor or through the setters, and it is read back through plain getters.
 * equals is not overridden, so two packages are equal only when they are the same object.
 */
package com.iflytek.blc.res;

import java.io.Serializable;

/**
 * Resource package item .
 */
public class ResourcePackage implements Serializable {

    // Resource package ID.
    private String id;
    /**
     * resourceId is kept apart from id, and nothing here links or checks the two.
     */
    private String resourceId;
    private String action;
    private String focus;
    // Resource package name.
    private String name;
    // Resource package file name.
    private String filename;
    private String author;
    // Resource package description.
    private String description;
    private String previewUrl;
    // Resource package link.
    private String linkUrl;
    // Resource package version number.
    private String version;
    // Resource package sample.
    private String example;
    // Number of words included in the resource package.
    private int wordCount;
    // Resource package key.
    private String key;
    /**
     * uploadTime is a string stored and returned without parsing into a date.
     */
    private String uploadTime;
    private String attritype;
    /**
     * downloadCount is 0 when the no-argument constructor is used and no setter is called.
     */
    private int downloadCount;
    /**
     * score is a string stored and returned without numeric parsing.
     */
    private String score;
    // Resource package size.
    private String size;
    // Resource package type.
    private String type;

    /**
     * Leaves every string null and both int fields 0 until setters run.
     */
    public ResourcePackage() {

    }

    /**
     * Takes all twenty fields in declaration order. Most arguments are strings, so swapped
     * arguments still compile, and callers must follow this exact order.
     */
    public ResourcePackage(String id, String resourceId, String action,
                           String focus, String name, String filename, String author,
                           String description, String previewUrl, String linkUrl,
                           String version, String example, int wordCount, String key,
                           String uploadTime, String attritype, int downloadCount,
                           String score, String size, String type) {
        this.id = id;
        this.resourceId = resourceId;
        this.action = action;
        this.focus = focus;
        this.name = name;
        this.filename = filename;
        this.author = author;
        this.description = description;
        this.previewUrl = previewUrl;
        this.linkUrl = linkUrl;
        this.version = version;
        this.example = example;
        this.wordCount = wordCount;
        this.key = key;
        this.uploadTime = uploadTime;
        this.attritype = attritype;
        this.downloadCount = downloadCount;
        this.score = score;
        this.size = size;
        this.type = type;
    }

    /**
     * Each getter and setter reads or writes one field directly, without validation or copying.
     */
    public String getAction() {
        return action;
    }

    public String getAttritype() {
        return attritype;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getExample() {
        return example;
    }

    public String getFilename() {
        return filename;
    }

    public String getFocus() {
        return focus;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getScore() {
        return score;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getVersion() {
        return version;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAttritype(String attritype) {
        this.attritype = attritype;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * Prints every field in declaration order, including key, and null strings appear as "null".
     */
    @Override
    public String toString() {
        return "ResourcePackage [id=" + id + ", resourceId=" + resourceId
                + ", action=" + action + ", focus=" + focus + ", name=" + name
                + ", filename=" + filename + ", author=" + author
                + ", description=" + description + ", previewUrl=" + previewUrl
                + ", linkUrl=" + linkUrl + ", version=" + version
                + ", example=" + example + ", wordCount=" + wordCount
                + ", key=" + key + ", uploadTime=" + uploadTime
                + ", attritype=" + attritype + ", downloadCount="
                + downloadCount + ", score=" + score + ", size=" + size
                + ", type=" + type + "]";
    }

}
