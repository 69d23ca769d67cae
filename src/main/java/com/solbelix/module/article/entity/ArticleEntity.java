package com.solbelix.module.article.entity;

import java.io.Serializable;

/**
 * Holds one row of bl_article_info, one field per column. The setters do no checks, so null
 * strings are stored as given. Because it is Serializable, every field type must stay
 * serializable, and adding a field changes the serialized form.
 */
public final class ArticleEntity implements Serializable {
    private int id;
    private int userId;
    private int uid;
    private String name;
    private String avatar;
    private long time;
    private String title;
    private String content;
    private String pics;
    private String filePaths;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final int getUid() {
        return uid;
    }

    /**
     * The parameter name differs from the field, but this sets uid.
     */
    public final void setUid(int adminId) {
        this.uid = adminId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getName() {
        return name;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setPics(String pics) {
        this.pics = pics;
    }

    public final long getTime() {
        return time;
    }

    public final void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    public final String getPics() {
        return pics;
    }

    public final String getFilePaths() {
        return filePaths;
    }

    /**
     * Lists every field, including the full content text, so the output grows with the content
     * length.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ArticleEntity [id=");
        builder.append(this.id);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", avatar=");
        builder.append(this.avatar);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", pics=");
        builder.append(this.pics);
        builder.append(", filePaths=");
        builder.append(this.filePaths);
        builder.append("]");
        return builder.toString();
    }
}
