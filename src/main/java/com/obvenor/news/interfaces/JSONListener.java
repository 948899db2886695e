/*
 * Callback pair: a start hook, then a completion hook receiving Post objects.
 */
package com.obvenor.news.interfaces;

import com.obvenor.news.models.Post;

import java.util.ArrayList;

public interface JSONListener {
    public void onPreExecute();
    public void onComplete(ArrayList<Post> items);
}
