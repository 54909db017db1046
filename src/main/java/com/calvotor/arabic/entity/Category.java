/*
 * Holds one news category as the feed and the database give it. parent_id links a child to its
 * parent, and 0 marks a top category in the menu. toString returns the name, so adapters can show
 * it directly.
 */
package com.calvotor.arabic.entity;

public class Category {
    int id, parent_id;
    String category, type, color;
    boolean check;

    public Category() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        // Null when no name was set, as with the breaking news item the menu builds.
        return category;
    }
}
