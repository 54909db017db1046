/*
 * Plain data holder for one news item, filled through one of its constructors and then its setters
 * and read back through matching getters. Every field, ids and flags included, is kept as a
 * String, so no parsing or validation happens here.
 */
package com.calvotor.arabic.entity;

public class News {
    /**
     * All fields are package-private and start as null; each constructor sets only its own subset,
     * and fulltext is set only by its setter.
     */
    String id, title, created, image, flag_images, flag_video, id_url,
            category_id, category, parent_id, parent_category, category_color,
            news, fulltext, hidden, created_time, flag_audio;

    public News() {
    }

    /**
     * Fills just the creation date, creation time, hidden flag and news text; title, image, ids,
     * category fields and flags stay null.
     */
    public News(String created, String created_time, String hidden, String news) {
        this.created = created;
        this.created_time = created_time;
        this.hidden = hidden;
        this.news = news;

    }

    /**
     * Sets the twelve listing fields from id to category_color; news, fulltext, hidden,
     * created_time and flag_audio stay null.
     */
    public News(String id, String title, String created, String image,
                String flag_images, String flag_video, String id_url,
                String category_id, String category, String parent_id,
                String parent_category, String category_color) {
        this.id = id;
        this.title = title;
        this.created = created;
        this.image = image;
        this.flag_images = flag_images;
        this.flag_video = flag_video;
        this.id_url = id_url;
        this.category_id = category_id;
        this.category = category;
        this.parent_id = parent_id;
        this.parent_category = parent_category;
        this.category_color = category_color;
    }

    /**
     * Same as the twelve-argument constructor plus flag_audio, leaving only news, fulltext, hidden
     * and created_time null.
     */
    public News(String id, String title, String created, String image,
                String flag_images, String flag_video, String id_url,
                String category_id, String category, String parent_id,
                String parent_category, String category_color, String flag_audio) {
        this.id = id;
        this.title = title;
        this.created = created;
        this.image = image;
        this.flag_images = flag_images;
        this.flag_video = flag_video;
        this.id_url = id_url;
        this.category_id = category_id;
        this.category = category;
        this.parent_id = parent_id;
        this.parent_category = parent_category;
        this.category_color = category_color;
        this.flag_audio = flag_audio;
    }

    /**
     * Set only by the four-argument constructor or setCreated_time; the listing constructors leave
     * it null.
     */
    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    /**
     * Like news and created_time, only the four-argument constructor or setHidden assigns it.
     */
    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    /**
     * Returns null unless setFulltext was called, since no constructor assigns fulltext.
     */
    public String getFulltext() {
        return fulltext;
    }

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }

    /**
     * Set only by the four-argument constructor or setNews.
     */
    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    /**
     * Non-null only after the thirteen-argument constructor or setFlag_audio.
     */
    public String getFlag_audio() {
        return flag_audio;
    }

    public void setFlag_audio(String flag_audio) {
        this.flag_audio = flag_audio;
    }

    /**
     * The id is a String here, unlike the numeric ids NewsDB stores for categories.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFlag_images() {
        return flag_images;
    }

    public void setFlag_images(String flag_images) {
        this.flag_images = flag_images;
    }

    public String getFlag_video() {
        return flag_video;
    }

    public void setFlag_video(String flag_video) {
        this.flag_video = flag_video;
    }

    public String getId_url() {
        return id_url;
    }

    public void setId_url(String id_url) {
        this.id_url = id_url;
    }

    /**
     * category_id and parent_id are strings as well, so comparing them with the integer ids of the
     * category table needs a conversion.
     */
    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_category() {
        return parent_category;
    }

    public void setParent_category(String parent_category) {
        this.parent_category = parent_category;
    }

    public String getCategory_color() {
        return category_color;
    }

    public void setCategory_color(String category_color) {
        this.category_color = category_color;
    }

}
