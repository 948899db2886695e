package com.obvenor.news.models;

import java.io.Serializable;

/**
 * One category of a post. The cache keys categories by name.
 */
public class Category implements Serializable {

    String name ;
    String slug ;
    String description ;
    String post_count ;
    String parent ;

    public void setName (String deta) { this.name = deta ;}
    public void setSlug (String deta) { this.slug = deta ;}
    public void setDescription (String deta) { this.description = deta ;}
    public void setPostCount (String deta) { this.post_count = deta ;}
    public void setParent (String deta) { this.parent = deta ;}

    public String getName (){ return name ; }
    public String getSlug (){ return slug ; }
    public String getDescription (){ return description ; }
    public String getPostCount (){ return post_count ; }
    public String getParent (){ return parent ; }
}
