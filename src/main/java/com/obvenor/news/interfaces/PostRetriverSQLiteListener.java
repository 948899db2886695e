/*
 * Same two-callback shape as JSONListener, with onComplete receiving a list of Posts.
 */
package com.obvenor.news.interfaces;

import com.obvenor.news.models.Post;

import java.util.ArrayList;

public interface PostRetriverSQLiteListener {
    public void onPreExecute();
    public void onComplete(ArrayList<Post> posts);
}
