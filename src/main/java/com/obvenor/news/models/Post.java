/*
 * Serializable record of one post, filled field by field through setters and read back through
 * getters, with no logic beyond assignment. Most fields are Strings, while categories,
 * attachments, metadata and author hold nested objects. Many fields have two setter/getter pairs
 * in different naming styles that read and write the same field, so a value set through one name
 * is seen through the other.
 */
package com.obvenor.news.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No constructor is declared, so a new Post starts with every field null until a setter runs, and
 * each getter returns null for a field never set.
 */
public class Post implements Serializable {
    String ID ;
    String title ;
    String content ;
    String date ;
    String modified ;
    String URL ;
    String short_URL ;
    String slug ;
    String status ;
    String password ;
    String parent ;
    String type ;
    /**
     * comments_open through is_following are Strings rather than booleans, so any check on them
     * compares text, not a boolean value.
     */
    String comments_open ;
    String pings_open ;
    /**
     * comment_count and like_count are Strings, so a caller needing a number must parse them
     * first, e.g. "12" becomes 12 only after parsing.
     */
    String comment_count ;
    String like_count ;
    String i_like ;
    String is_reblogged ;
    String is_following ;
    String featured_image ;
    String format ;
    String geo ;
    String publicize_URLs ;
    String tags ;
    /**
     * The setters store the very list passed in and the getters return that same list, so changes
     * a caller makes to it show up in this Post.
     */
    ArrayList<Category> categories ;
    ArrayList<Attachment> attachments ;
    MetaData metadata ;
    String excerpt ;
    Author author ;

    /**
     * These setters overlap the second block below: setshort_URL and setShort_URL both write
     * short_URL, and likewise for slug, pings_open, comment_count, like_count, i_like,
     * is_reblogged, is_following, featured_image, publicize_URLs, attachments and metadata.
     */
    public void setID (String data) { this.ID = data ;}
    public void setTitle (String data) { this.title = data ;}
    public void setContent (String data) { this.content = data ;}
    public void setDate (String data) { this.date = data ;}
    public void setModified (String data) { this.modified = data ;}
    public void setURL (String data) { this.URL = data ;}
    public void setshort_URL (String data) { this.short_URL = data ;}
    public void setslug (String data) { this.slug = data ;}
    public void setStatus (String data) { this.status = data ;}
    public void setPassword (String data) { this.password = data ;}
    public void setParent (String data) { this.parent = data ;}
    public void setType (String data) { this.type = data ;}
    public void setComments_open (String data) { this.comments_open = data ;}
    public void setPingsOpen (String data) { this.pings_open = data ;}
    public void setCommentCount (String data) { this.comment_count = data ;}
    public void setLikeCount (String data) { this.like_count = data ;}
    public void setILike (String data) { this.i_like = data ;}
    public void setIsReblogged (String data) { this.is_reblogged = data ;}
    public void setIsFollowing (String data) { this.is_following = data ;}
    public void setFeaturedImage (String data) { this.featured_image = data ;}
    public void setFormat (String data) { this.format = data ;}
    public void setGeo (String data) { this.geo = data ;}
    public void setPublicizeUlrs (String data) { this.publicize_URLs = data ;}
    public void setTags (String data) { this.tags = data ;}
    public void setCategories (ArrayList<Category> data) { this.categories = data ;}
    public void setAttachements (ArrayList<Attachment> data) { this.attachments = data ;}
    public void setMetaData (MetaData data) { this.metadata = data ;}
    public void setExcerpt(String excerpt) { this.excerpt = excerpt ;}
    public void setAuthor(Author author) { this.author = author ;}

    /**
     * Getters mirror the setters above; getAuthor, like getTitle and getContent, has no
     * second-style twin, unlike most of the fields below.
     */
    public String getID (){ return ID ; }
    public String getTitle (){ return title ; }
    public String getContent (){ return content ; }
    public Author getAuthor (){ return author ; }
    public String getDate (){ return date ;  }
    public String getModified (){ return modified ; }
    public String getURL (){ return URL ; }
    public String getshort_URL (){ return short_URL ;  }
    public String getslug (){ return slug ; }
    public String getStatus (){ return status ; }
    public String getPassword (){ return password ; }
    public String getParent (){ return parent ; }
    public String getType (){ return type ; }
    public String getComments_open (){ return comments_open ; }
    public String getPingsOpen (){ return pings_open ;  }
    public String getCommentCount (){ return comment_count ; }
    public String getLikeCount (){ return like_count ;  }
    public String getILike (){ return i_like ; }
    public String getIsReblogged (){ return is_reblogged ;  }
    public String getIsFollowing (){ return is_following ;  }
    public String getFeaturedImage (){ return featured_image ;  }
    public String getFormat (){ return format ;  }
    public String getGeo (){ return geo ; }
    public String getPublicizeUlrs (){ return publicize_URLs ; }
    public String getTags (){ return tags ; }
    public  ArrayList<Category> getCategories (){ return categories ; }
    public ArrayList<Attachment> getAttachements (){ return attachments ; }
    public MetaData getMetaData (){ return metadata ; }
    public String getExcerpt() { return excerpt ; }

    /**
     * The second accessor set starts here; each method reaches the same field as an earlier one,
     * e.g. setShort_URL("a") then getshort_URL() returns "a".
     */
    public String getShort_URL() {
        return short_URL;
    }

    public void setShort_URL(String short_URL) {
        this.short_URL = short_URL;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getPings_open() {
        return pings_open;
    }

    public void setPings_open(String pings_open) {
        this.pings_open = pings_open;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getI_like() {
        return i_like;
    }

    public void setI_like(String i_like) {
        this.i_like = i_like;
    }

    public String getIs_reblogged() {
        return is_reblogged;
    }

    public void setIs_reblogged(String is_reblogged) {
        this.is_reblogged = is_reblogged;
    }

    public String getIs_following() {
        return is_following;
    }

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    public String getFeatured_image() {
        return featured_image;
    }

    public void setFeatured_image(String featured_image) {
        this.featured_image = featured_image;
    }

    public String getPublicize_URLs() {
        return publicize_URLs;
    }

    public void setPublicize_URLs(String publicize_URLs) {
        this.publicize_URLs = publicize_URLs;
    }

    /**
     * getAttachments and getAttachements return the same list reference, so either name sees edits
     * made through the other.
     */
    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * getMetadata and getMetaData both return the metadata field; MetaData has no members, so the
     * object carries no data.
     */
    public MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(MetaData metadata) {
        this.metadata = metadata;
    }
}
