package com.obvenor.news.models;

import java.io.Serializable;

/**
 * One image of a post. Every field is a String, as in Post and Author; post_ID links it to its
 * post in the cache.
 */
public class Attachment implements Serializable {

    String ID ;
    String URL ;
    String guid ;
    String mime_type ;
    String width ;
    String height ;
    String post_ID ;

    public void setID (String deta) { this.ID = deta ;}
    public void setURL (String deta) { this.URL = deta ;}
    public void setguid (String deta) { this.guid = deta ;}
    public void setMime_type (String deta) { this.mime_type = deta ;}
    public void setWidth (String deta) { this.width = deta ;}
    public void setHeight (String deta) { this.height = deta ;}
    public void setPost_ID (String deta) { this.post_ID = deta ;}

    public String getID (){ return ID ; }
    public String getURL (){ return URL ; }
    public String getguid (){ return guid ; }
    public String getMime_type (){ return mime_type ; }
    public String getWidth (){ return width ; }
    public String getHeight (){ return height ; }
    public String getPost_ID (){ return post_ID ; }
}
