/*
 * Callbacks a hosting activity implements so fragments can hand it a category, news item or search
 * text to open.
 */
package com.calvotor.arabic.fragment;

import com.calvotor.arabic.entity.Category;
import com.calvotor.arabic.entity.News;

public interface NewsListner {
    public void sendNewscat(Category cat);

    public void sendNewsDetails(News news);

    public void sendsearch(String search);

    public void sendArgentNewscat(Category cat);


}
