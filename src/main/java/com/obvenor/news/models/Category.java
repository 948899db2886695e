/*
 * Holds one category's text fields, set and read one by one with no checks; post_count and parent
 * are kept as text like the rest.
 */
package com.obvenor.news.models;

import java.io.Serializable;

/**
 * One category of a post. The cache keys categories by name.
 */
public class Category implements Serializable {

    String name ;
    String slug ;
    String description ;
    /**
     * Text, not a number, so a caller that counts with it must parse it first.
     */
    String post_count ;
    String parent ;

    public void setName (String data) { this.name = data ;}
    public void setSlug (String data) { this.slug = data ;}
    public void setDescription (String data) { this.description = data ;}
    public void setPostCount (String data) { this.post_count = data ;}
    public void setParent (String data) { this.parent = data ;}

    public String getName (){ return name ; }
    public String getSlug (){ return slug ; }
    public String getDescription (){ return description ; }
    public String getPostCount (){ return post_count ; }
    public String getParent (){ return parent ; }
}
