/*
 * Holds one attachment's text fields, with a setter and a getter for each and nothing more. No
 * field is checked or converted, so width and height come back as the text that was set, or null
 * if never set.
 */
package com.obvenor.news.models;

import java.io.Serializable;

/**
 * One image of a post. Every field is a String, as in Post and Author; post_ID links it to its
 * post in the cache.
 */
public class Attachment implements Serializable {

    /**
     * Serializable with only String fields, so an Attachment can be put in an Intent or a Bundle.
     */
    String ID ;
    String URL ;
    String guid ;
    String mime_type ;
    String width ;
    String height ;
    String post_ID ;

    public void setID (String data) { this.ID = data ;}
    public void setURL (String data) { this.URL = data ;}
    public void setguid (String data) { this.guid = data ;}
    public void setMime_type (String data) { this.mime_type = data ;}
    public void setWidth (String data) { this.width = data ;}
    public void setHeight (String data) { this.height = data ;}
    public void setPost_ID (String data) { this.post_ID = data ;}

    public String getID (){ return ID ; }
    public String getURL (){ return URL ; }
    public String getguid (){ return guid ; }
    public String getMime_type (){ return mime_type ; }
    public String getWidth (){ return width ; }
    public String getHeight (){ return height ; }
    public String getPost_ID (){ return post_ID ; }
}
