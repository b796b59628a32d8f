/*
 * Holds one entry from the server's plugin update reply, which Gson fills from the keys filename,
 * version and path. PluginLoader uses fileName to find the local apk and its package, compares
 * version with the local versionCode, and downloads from path.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 插件条目
 */
public class PluginEntry {
    @SerializedName("filename")
    private String fileName;

    @SerializedName("version")
    private int version;

    @SerializedName("path")
    private String path;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVersion() {
        return version;
    }


    @NonNull
    @Override
    public String toString() {
        // The labels here differ from the JSON keys.
        return "PluginEntry{" +
                "name='" + fileName + '\'' +
                ", version=" + version +
                ", source='" + path + '\'' +
                '}';
    }
}
