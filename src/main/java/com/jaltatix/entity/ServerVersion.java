package com.jaltatix.entity;

public class ServerVersion {
    private int version;
    private String name;
    private String url;
    private String path;
    private String title;
    private String info;
    private String model;
    private String display;
    private String imei;
    private int localVersion;
    private int childVersionType;
    private boolean force;
    private boolean hidden;
    private boolean prompt;
    private boolean autoDownload;
    private boolean autoInstall;
    private boolean showDownloadDialog;

    public void setValue(String tag, String value) {
        boolean flag = "true".equalsIgnoreCase(value) || "1".equals(value);
        switch (tag) {
            case "version": version = Integer.parseInt(value); break;
            case "name": name = value; break;
            case "url": url = value; break;
            case "path": path = value; break;
            case "title": title = value; break;
            case "info": info = value; break;
            case "model": model = value; break;
            case "display": display = value; break;
            case "imei": imei = value; break;
            case "localVersion": localVersion = Integer.parseInt(value); break;
            case "childVersionType": childVersionType = Integer.parseInt(value); break;
            case "force": force = flag; break;
            case "hidden": hidden = flag; break;
            case "prompt": prompt = flag; break;
            case "autoDownload": autoDownload = flag; break;
            case "autoInstall": autoInstall = flag; break;
            case "showDownloadDialog": showDownloadDialog = flag; break;
        }
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getModel() {
        return model;
    }

    public String getDisplay() {
        return display;
    }

    public String getImei() {
        return imei;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public int getChildVersionType() {
        return childVersionType;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPrompt() {
        return prompt;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isShowDownloadDialog() {
        return showDownloadDialog;
    }
}
